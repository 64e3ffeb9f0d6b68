/*
 * Answers network questions from the active network of the ConnectivityManager, checks whether the
 * app server answers one HTTP request, and shows a dialog leading to the wireless settings.
 * checkNetwork underlies the three boolean checks, so each of them makes its own fresh query.
 */
package com.common.update.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network state: checkNetwork answers -1 (none), 0 (mobile) or 1 (Wi-Fi).
 */
public class NetWorkUtils {

    public static final int NONE = -1;
    public static final int MOBILE = 0;
    public static final int WIFI = 1;

    private NetWorkUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no active network, so checkNetwork answers
        // NONE.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static int checkNetwork(Context context) {
        NetworkInfo info = active(context);
        // A network that is present but still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet among them, reports MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    public static boolean isConnected(Context context) {
        return checkNetwork(context) != NONE;
    }

    public static boolean isWifi(Context context) {
        return checkNetwork(context) == WIFI;
    }

    public static boolean isMobileEnabled(Context context) {
        return checkNetwork(context) == MOBILE;
    }

    /** True when the app's own server answers over HTTP (blocking; not on the UI thread). */
    public static boolean isAvailableByPing() {
        java.net.HttpURLConnection c = null;
        try {
            // Any status code counts as reachable, 404 and 500 included. A timeout, an unknown
            // host or a malformed address throws, and the method gives false.
            c = (java.net.HttpURLConnection) new java.net.URL(com.welvivik.mvp.GlobalAddress.server_url).openConnection();
            // Connect and read each wait at most 3 s, so one call can block for about 6 s.
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            return c.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on success and failure alike once a connection object exists.
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** Tells the user there is no network and offers the network settings. */
    public static void isNoEnabledNet(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("网络未连接")
                .setMessage("请打开 Wi-Fi 或移动网络")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        // NEW_TASK lets a context that is not an Activity start the settings page.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
