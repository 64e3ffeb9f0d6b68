/*
 * Both methods open the system app details screen, where the user reaches the permission switches.
 * The one-argument form opens it for this app itself.
 */
package com.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants this app's permissions.
 */
public class BrandUtils {

    private BrandUtils() {
    }

    public static void settingPermissionActivity(Activity activity) {
        settingPermissionActivity(activity, activity.getPackageName());
    }

    public static void settingPermissionActivity(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri picks the app whose details page opens.
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }
}
