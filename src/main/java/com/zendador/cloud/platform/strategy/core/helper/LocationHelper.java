/*
 * Supplies location data from the system location service through a lazily built singleton. The
 * single LocationManager and a single shared LocationListener are both created on first use. Each
 * listener request with a callback replaces the callback the listener holds, so only the latest
 * such caller is notified. getLocation either picks the most accurate last known fix across all
 * providers or starts updates on GPS, else on the network provider, and the listener switches to
 * network updates if GPS is turned off. Geocoder helpers turn coordinates into an address and join
 * its lines.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.util.List;
import java.util.Locale;

public class LocationHelper {

    /**
     * Minimum distance in meters between updates, passed to every update request here together
     * with MIN_TIME as the minimum interval in milliseconds.
     */
    private static final float MIN_DISTANCE = 0.01f;

    private static volatile LocationHelper INSTANCE = null;

    public static LocationHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (LocationHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocationHelper();
                }
            }
        }
        return INSTANCE;
    }

    private LocationHelper() {
        getLocationManager();
    }

    private LocationManager locationManager;

    private Context appCtx;

    public LocationManager getLocationManager() {
        return getLocationManager(appCtx);
    }

    /**
     * The manager is built once and kept, so ctx only matters until then. If no application
     * context can be resolved, the method returns null and tries again on the next call.
     */
    public LocationManager getLocationManager(Context ctx) {
        if (this.locationManager == null) {
            if (this.appCtx == null) {
                this.appCtx = CommonUtils.getAppContext(ctx);
            }
            if (this.appCtx != null) {
                this.locationManager = (LocationManager) this.appCtx.getSystemService(Context.LOCATION_SERVICE);
            }
        }
        return this.locationManager;
    }

    private LocationListener locationListener;

    /**
     * Because the listener is shared, the callback set here replaces the one any earlier caller
     * set.
     */
    public LocationListener getLocationListener(CallBack callBack) {
        return getLocationListener().setCallBack(callBack);
    }

    public LocationListener getLocationListener() {
        if (this.locationListener == null) {
            this.locationListener = new LocationListener() {
                @Override
                public void onProviderDisabled(String provider) {
                    // Registers the same listener again for network updates, so the current
                    // callback keeps receiving fixes; the super call then forwards the disabled
                    // event to the callback.
                    if (provider.equals(LocationManager.GPS_PROVIDER)) {
                        // Fall back to the network provider when GPS is turned off
                        LocationManager locationManager = getLocationManager();
                        if (locationManager != null) {
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, getLocationListener());
                       }
                    }
                    super.onProviderDisabled(provider);
                }
            };
        }
        return this.locationListener;
    }

    private static final long MIN_TIME = 1000L;

    public Location getLocation() {
        return getLocation(CommonUtils.getAppContext(this.appCtx));
    }

    /**
     * Returns null when either location permission is missing or no manager exists. A smaller
     * getAccuracy means a tighter radius, so fixes of 20 m and 5 m give the 5 m one. Providers
     * with no last fix are skipped, and if none has a fix the result is null.
     */
    public Location getLocation(Context context) {
        if (deniedPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationManager locationManager = getLocationManager(context);
        if (locationManager == null) { return null; }
        Location location = null;
        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) { continue; }
            if (location == null || l.getAccuracy() < location.getAccuracy()) {
                location = l;
            }
        }
        return location;
    }

    /**
     * Starts continuous updates rather than a single fix: the listener stays registered and each
     * new fix goes to the callback. A missing permission or manager returns without calling back;
     * only the case with neither provider calls back with null.
     */
    public void getLocation(Context context, CallBack callBack) {
        if (callBack == null) { return; }
        if (deniedPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        LocationManager locationManager = getLocationManager(context);
        if (locationManager == null) { return; }
        if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, getLocationListener(callBack));
        } else if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, getLocationListener(callBack));
        } else {
            callBack.changedLocation(null);
        }
    }

    /**
     * Asks the geocoder for at most one result; an empty list, a geocoder error or any other
     * exception all give null.
     */
    public Address getAddress(double latitude, double longitude) {
        try {
            return new Geocoder(CommonUtils.getAppContext(this.appCtx), Locale.getDefault()).getFromLocation(latitude, longitude, 1).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins lines from index 0 until getAddressLine returns null, with no separator, so lines "1
     * Main St" and "Springfield" give "1 Main StSpringfield".
     */
    public String getAddressLine(Address address) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (address.getAddressLine(index) != null) {
            sb.append(address.getAddressLine(index++));
        }
        return sb.toString();
    }

    /**
     * Returns true as soon as any listed permission is not granted. No permissions, or a context
     * that cannot be resolved, count as not denied.
     */
    public boolean deniedPermission(Context context, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        Context ctx = CommonUtils.getAppContext(context);
        if (ctx == null) { return false; }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
   }

    /**
     * Only changedLocation must be implemented; the provider enable and disable hooks are
     * optional.
     */
    public interface CallBack {
        void changedLocation(Location location);
        default void enabledProvider(String provider) { }
        default void disabledProvider(String provider) { }
    }

    /**
     * An inner class, so each instance is bound to this helper; with a null callback each event
     * does only the default handling.
     */
    public class LocationListener implements android.location.LocationListener {

        private CallBack callBack;

        public LocationListener setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (this.callBack == null) { return; }
            this.callBack.changedLocation(location);
        }

        @Override
        public void onProviderEnabled(String provider) {
            android.location.LocationListener.super.onProviderEnabled(provider);
            if (this.callBack == null) { return; }
            this.callBack.enabledProvider(provider);
        }
        @Override
        public void onProviderDisabled(String provider) {
            android.location.LocationListener.super.onProviderDisabled(provider);
            if (this.callBack == null) { return; }
            this.callBack.disabledProvider(provider);
        }
    }

}
