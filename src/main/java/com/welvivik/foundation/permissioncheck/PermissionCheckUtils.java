/*
 * Static helpers that decide whether runtime permissions are held and, when any is missing, hand
 * off to PermissionRequestUtils to ask for them. Below API 23 every check reports true, because
 * permissions are then granted at install time. From API 23 on, lacksPermissions loops over
 * lacksPermission, which compares ContextCompat.checkSelfPermission with PERMISSION_DENIED. The
 * checkPerissonIntent variants return false right after launching the request screen, so the
 * caller learns the outcome later through onActivityResult with checkPermissionCode or through a
 * PermissionEvent.
 */
package com.welvivik.foundation.permissioncheck;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * 功能描述：权限检测工具类
 */
public class PermissionCheckUtils {

    /**
     * Request code the request screen is launched with; callers match it in onActivityResult to
     * spot the result.
     */
    public static final int checkPermissionCode = 0x457;

    /**
     * Same as the two-argument form, but forwards style so the request screen picks its dialog
     * layout (0 or 1).
     */
    public static boolean checkPerissonIntent(int style, Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lacksPermissions(activity, permissions)) {
                PermissionRequestUtils.startActivityForResult(style,activity, checkPermissionCode, permissions);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 功能描述：权限检测接口
     **/
    public static boolean checkPerissonIntent(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lacksPermissions(activity, permissions)) {
                PermissionRequestUtils.startActivityForResult(activity, checkPermissionCode, permissions);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Only checks; unlike checkPerissonIntent it never launches the request screen.
     */
    public static boolean checkPerisson(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lacksPermissions(activity, permissions)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 功能描述：判断是否缺少权限
     **/
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Stops at the first missing permission; an empty list yields false, meaning nothing is
        // missing.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 功能描述：判断是否缺少权限
     **/
    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }


    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

}
