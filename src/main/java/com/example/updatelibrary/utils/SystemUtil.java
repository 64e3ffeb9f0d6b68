/*
 * Checks whether a running service has the given class name by scanning the activity manager's
 * list of running services.
 */
package com.example.updatelibrary.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether a service of this app runs.
 */
public class SystemUtil {

    private SystemUtil() {
    }

    public static boolean isServiceWork(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager or a null list counts as no service running, so the method returns
        // false.
        List<ActivityManager.RunningServiceInfo> services = manager == null ? null : manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The full class name must match exactly, and serviceName must not be null or equals
            // throws.
            if (serviceName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
