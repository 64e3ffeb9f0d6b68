package com.miriza.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Service and network checks.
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
}
