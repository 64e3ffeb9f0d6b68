/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

/** Keeps the settings and the last fix it is given; there is no engine to feed them to. */
public class GpsTracker {

    private static final GpsTracker sInstance = new GpsTracker();

    private LocationManager mLocationManager;
    private boolean mForceNaviCoreGps;
    private boolean mDebugMode;
    private boolean mGpsEnabled = true;
    private boolean mSpeedZeroPolicy;
    private boolean mExperienceAccuracy;
    private int mSignalLostDelay;
    private Location mLastLocation;
    private int mSatelliteCount;

    public static GpsTracker getInstance() {
        return sInstance;
    }

    public void init(LocationManager manager, boolean forceNaviCoreGps, boolean debugMode) {
        mLocationManager = manager;
        mForceNaviCoreGps = forceNaviCoreGps;
        mDebugMode = debugMode;
    }

    public void cleanup() {
        mLocationManager = null;
        mLastLocation = null;
        mSatelliteCount = 0;
    }

    public void onLocationChanged(Location location) {
        mLastLocation = location;
    }

    public void onSatelliteStatusChanged(Iterable<GpsSatellite> satellites) {
        int n = 0;
        for (GpsSatellite s : satellites) {
            n++;
        }
        mSatelliteCount = n;
    }

    public void onSatelliteStatusChanged(ArrayList<MapbarGpsSatellite> satellites) {
        mSatelliteCount = satellites == null ? 0 : satellites.size();
    }

    public void enableGps(boolean enable) {
        mGpsEnabled = enable;
    }

    public boolean isGpsEnabled() {
        return mGpsEnabled;
    }

    public void enableSpeedZeroPolicy(boolean enable) {
        mSpeedZeroPolicy = enable;
    }

    public boolean isSpeedZeroPolicyEnabled() {
        return mSpeedZeroPolicy;
    }

    public void setSignalLostDelay(int delay) {
        mSignalLostDelay = delay;
    }

    public void useExperienceAccuracy(boolean use) {
        mExperienceAccuracy = use;
    }

    public boolean isUsingExperienceAccuracy() {
        return mExperienceAccuracy;
    }
}
