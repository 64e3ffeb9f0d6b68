/*
 * Static helpers that ask Android about the running app and device: permission state, the app's
 * settings page, its label and version, and the active network. The version getters share
 * getPackageInfo, which turns a failed lookup into null so that they fall back to 0 and an empty
 * string.
 */
package com.zendador.cloud.platform.sdk.core.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.zendador.cloud.platform.sdk.core.bridge.assist.NetworkType;

/**
 * Facts about the installed app and the device it runs on.
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the system settings page of this app (to grant permissions there).
     */
    public static void startApplicationDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // The context may be an Application or a Service; starting an activity from a non-Activity
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package record only; the name looked up is this app's
            // own.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label comes back as a CharSequence; String.valueOf turns it into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not yet connected all
        // count as NONE.
        if (info == null || !info.isConnected()) return NetworkType.NONE;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            // Any type not listed above, such as Bluetooth or VPN, is reported as OTHER.
            default:
                return NetworkType.OTHER;
        }
    }
}
