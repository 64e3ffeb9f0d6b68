/*
 * Static helpers for runtime permission checks. lacksPermission treats only PERMISSION_DENIED as
 * missing, and lacksPermissions reports true as soon as any one permission is missing.
 * checkPerissonIntent launches PermissionActivity when something is missing, while checkPermission
 * only reports. Below API 23 both return true without checking.
 */
package com.welvivik.fax.station.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionCheckUtils {

    /**
     * Request code under which checkPerissonIntent starts PermissionActivity; it is a mutable
     * static, so any change affects every later call.
     */
    public static int checkPermissionCode = 1111;

    public static boolean lacksPermission(Context context,
                                          String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * An empty argument list returns false, as nothing is missing.
     */
    public static boolean lacksPermissions(Context context,
                                           String... permission) {
        for (String aPermission : permission) {
            boolean lacksPermission = lacksPermission(context, aPermission);
            if (lacksPermission) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false right after launching the activity; the outcome reaches the caller later,
     * under request code checkPermissionCode.
     */
    public static boolean checkPerissonIntent(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionCheckUtils.lacksPermissions(activity, permissions)) {// 没有权限
                PermissionActivity.startActivityForResult(activity, checkPermissionCode, permissions);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The same test as checkPerissonIntent, without starting any activity.
     */
    public static boolean checkPermission(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionCheckUtils.lacksPermissions(activity, permissions)) {// 没有权限
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }
}
