/* Stand-in for the Mapbar Android helpers (com.ellaza.android, native/remote parts of the push client): written from the callers in com.ellaza.pushservice. */
package com.ellaza.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Fixes come from Android's LocationManager: GPS at the GPS span, the network provider at the network span (unless forbidden). */
public class LocationClient {

    private final LocationManager manager;
    private final List<LocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean forbidNetLocBack;

    private final LocationListener relay = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (LocationListener l : new ArrayList<>(listeners)) {
                l.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setForbidNetLocBack(boolean forbid) {
        forbidNetLocBack = forbid;
    }

    public void setOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (manager == null) {
            return;
        }
        try {
            if (manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpanGPS, 0, relay, Looper.getMainLooper());
            }
            if (!forbidNetLocBack && manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.scanSpanNetWork, 0, relay, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission: no fixes
        }
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(relay);
        }
    }

    public void addListener(LocationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }
}
