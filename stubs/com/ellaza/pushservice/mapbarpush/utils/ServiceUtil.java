/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ServiceUtil {

    public static boolean isRunningService(String className, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void stopPushService(String className, Context context) {
        context.stopService(new Intent().setClassName(context, className));
    }

    /** Whether the top activity of the current task belongs to the package. */
    public static boolean checkCurrentActivity(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && packageName.equals(top.getPackageName());
    }
}
