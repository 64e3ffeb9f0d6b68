/*
 * Reads this app's versionCode from the PackageManager; any failure, including a null Context,
 * yields 0 rather than an exception.
 */
package com.evvania.update.utils;

import android.content.Context;

/**
 * The installed app's version.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
