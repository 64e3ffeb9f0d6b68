/*
 * Reports whether the app holds a permission by negating PermissionCheckUtils.lacksPermission.
 */
package com.welvivik.fax.station.utils;

import android.content.Context;

import com.welvivik.foundation.permissioncheck.PermissionCheckUtils;

/**
 * 权限检查
 */
public class PermissionsRequester {

    /** 是否已获得该权限 */
    public static boolean isHasPermission(Context context, String permission) {
        return !PermissionCheckUtils.lacksPermission(context, permission);
    }
}
