package com.miriza.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Service, process, location-provider and network checks, and date-text parsing.
 */
public class SystemUtils {

    private SystemUtils() {
    }

    /** True when a service of this class name runs in this app's process. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkNetwork(Context context) {
        return NetUtils.isConnected(context);
    }

    /** True when a process of this app is running. */
    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (context.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /** True when GPS or network location is switched on. */
    public static boolean isOpenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** "yyyy-MM-dd HH:mm:ss", or Date.toString()'s form, as seconds since 1970; 0 for text in another form. */
    public static int getStringToDate(String time) {
        for (SimpleDateFormat form : new SimpleDateFormat[]{new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA),
                new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)}) {
            try {
                return (int) (form.parse(time).getTime() / 1000);
            } catch (ParseException | NullPointerException e) {
                // the next form
            }
        }
        return 0;
    }
}
