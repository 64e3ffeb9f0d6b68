/*
 * Static helpers about the device and this app's process: whether the maker reports itself as
 * vivo, whether the app's process is in the foreground, and bringing the app's first task to the
 * front. No state is kept.
 */
package com.zendador.cloud.platform.strategy.core.tools.rom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Phone system (ROM) helpers.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isVivoRom() {
        // The comparison ignores case, and a null MANUFACTURER gives false.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isAppForeground(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only the first process whose name equals the package name counts. Its importance must be
        // exactly IMPORTANCE_FOREGROUND, so a process at any other importance gives false, and so
        // does a list without the package.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(activity.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Brings this app's task to the front when it runs in the background.
     */
    public static void setTopApp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            try {
                // Only the first task returned is moved; errors from the call are logged and
                // ignored.
                tasks.get(0).moveToFront();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
