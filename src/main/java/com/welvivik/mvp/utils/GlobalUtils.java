/*
 * Answers whether the app holds a permission and builds a JSON string of device identifiers.
 * getDeviceInfo uses checkPermission to decide whether the telephony device id may be read, and
 * falls back to ANDROID_ID when no id results.
 */
package com.welvivik.mvp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 获取应用全局状态
 */
public class GlobalUtils {

    public static boolean checkPermission(Context context, String permission) {
        boolean check = false;
        // From API 23 the check calls Context.checkSelfPermission through reflection; below that,
        // PackageManager reports the grants held by this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 通过反射调用 Context.checkSelfPermission
            try {
                Class clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                Object result = method.invoke(context, permission);
                // Any exception from the lookup, the invoke or the cast leaves check false, so an
                // error reads as not granted.
                if ((int) result == PackageManager.PERMISSION_GRANTED) {
                    check = true;
                }
            } catch (Exception e) {

            }
        } else { /* api < 23 */
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                check = true;
            }
        }
        return check;
    }

    /**
     * 获取设备信息（JSON，包含 mac 与 device_id）
     *
     * @return 设备信息 JSON 字符串，出错时返回 null
     */

    public static String getDeviceInfo(Context mContext) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            if (checkPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            String mac = null;

            json.put("mac", mac);
            // TextUtils.isEmpty covers both null, as when READ_PHONE_STATE is not granted, and an
            // empty id; either case stores ANDROID_ID instead.
            json.put("device_id", (TextUtils.isEmpty(device_id)) ? Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID) : device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
