/*
 * Groups permission names into arrays and offers static helpers that check whether location and
 * system-settings access are available, and that open the matching system settings screens.
 * checkWiFiScanResultsPermission calls checkWiFiScanPermission, which calls isOpenLocationInfo.
 * When location is off, it shows a dialog that cannot be cancelled, and its buttons close the
 * activity, check again, or open location settings through startLocationSettings.
 * checkWiFiOpenHotspotPermission follows the same pattern for write-settings access, leading to
 * startWriteSettings. Each check returns at once, so a false result means a dialog is now showing
 * and the real outcome depends on the user's button choice.
 */
package com.zendador.cloud.platform.strategy.core.business.tools;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;

import static android.os.Build.VERSION.SDK_INT;

public class PermissionRequestConfigs {

    /**
     * 基础权限
     */
    public static String[] BASIC_PERMISSIONS = new String[] {
            Manifest.permission.INTERNET,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.NEARBY_WIFI_DEVICES,
    };

    /**
     * 重要安全的权限
     */
    public static String[] SECURE_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES,
    };

    /**
     * RTC相关
     */
    public static String[] RTC_PERMISSIONS = new String[] {
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * WIFI扫描相关
     */
    public static String[] WIFI_SCAN_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.NEARBY_WIFI_DEVICES,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    /**
     * local location information
     */

    /**
     * 判断是否开启位置信息
     * @param context
     * @return
     */
    public static boolean isOpenLocationInfo(Context context){
        //获取地理位置管理器
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        boolean isGps =locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Location counts as on when either the GPS or the network provider is enabled; only both
        // disabled gives false.
        return isGps || isNetwork;
    }

    /**
     * 开启gps定位
     * @param context
     */
    public static void openGPS(Context context){
        // Builds an explicit broadcast aimed at the system settings app's widget provider, then
        // wraps it in a PendingIntent and sends it immediately rather than storing it.
        Intent intent = new Intent();
        intent.setClassName("com.android.settings","com.android.settings.widget.SettingsAppWidgetProvider");
        intent.addCategory("android.intent.category.ALTERNATIVE");
        intent.setData(Uri.parse("custom:3"));
        try {
            // FLAG_IMMUTABLE exists only from API 23 (M), so older devices pass 0 as the flags.
            PendingIntent.getBroadcast(context,0,intent,SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0).send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent is only logged, and the caller gets no signal that nothing
            // was sent.
            e.printStackTrace();
        }
    }

    public static void startLocationSettings(Context context) {
        // The intent carries no NEW_TASK flag, so the context passed here is an Activity, as in
        // the dialog button of checkWiFiScanResultsPermission.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * write settings
     */

    public static void startWriteSettings(Context context) {
        // Below M the method does nothing, because the per-app write-settings screen is opened
        // only from M on.
        if(SDK_INT >= Build.VERSION_CODES.M) {
            // 去指定应用的修改系统设置权限的设置界面
            // ACTION_MANAGE_WRITE_SETTINGS(修改系统设置权限)
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets this start from any Context, including the plain Context that
            // checkWiFiOpenHotspotPermission receives.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * wifi scan
     */

    public static boolean checkWiFiScanPermission(Context context) {
        // The API level from which location must be on depends on the app's target. Targeting M or
        // higher gives 23; otherwise it is 24 (N). For example, with targetSdkVersion 22 on an API
        // 23 device the threshold is 24, so the method returns true without looking at location.
        if (SDK_INT >= (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M ? Build.VERSION_CODES.M : Build.VERSION_CODES.N)) {
            return isOpenLocationInfo(context);
        }
        // Below the threshold, scanning is treated as allowed whatever the location state.
        return true;
    }

    public static boolean checkWiFiScanResultsPermission(Activity activity) {
        // Passes no dismiss listener, so every button in the dialog closes it with cancel().
        return checkWiFiScanResultsPermission(activity, null);
    }

    public static boolean checkWiFiScanResultsPermission(Activity activity, DialogInterface.OnDismissListener listener) {
        // When location is off, the dialog is shown and false is returned straight away; what
        // happens next depends on the button the user presses.
        if(!checkWiFiScanPermission(activity)) {
            AlertDialogPlus applyDialog = AlertDialogPlus.create(activity)
                    .setTitle(R.string.app_info_permission_tips_not_display_wifi)
                    .setCancelable(false)
                    .setMessage(R.string.app_info_permission_tips_not_display_wifi_not_location)
                    .setNegativeButton(R.string.app_info_permission_tips_not_display_wifi_close,(dialog, which) -> {
                        // Uses dismiss() when the caller supplied a listener and cancel()
                        // otherwise; the same choice is repeated in each button.
                        if(listener != null) {
                            dialog.dismiss();
                        } else {
                            dialog.cancel();
                        }
                        // The close button also finishes the calling activity.
                        activity.finish();
                    })
                    .setNeutralButton(R.string.app_info_permission_tips_not_display_wifi_refresh, (dialog, which) -> {
                        if(listener != null) {
                            dialog.dismiss();
                        } else {
                            dialog.cancel();
                        }
                        // The refresh button checks again through the one-argument overload, so a
                        // dialog shown a second time has no dismiss listener even if the first one
                        // had one.
                        checkWiFiScanResultsPermission(activity);
                    })
                    .setPositiveButton(R.string.app_info_permission_tips_not_display_wifi_location, (dialog, which) -> {
                        if(listener != null) {
                            dialog.dismiss();
                        } else {
                            dialog.cancel();
                        }
                        // Opens location settings; nothing here checks again when the user comes
                        // back.
                        startLocationSettings(activity);
                    });
            if(listener != null) {
                // The listener is attached only when one was supplied, and it is called when this
                // dialog closes.
                applyDialog.setOnDismissListener(listener);
            }
            applyDialog.show();
            // false means location is off and the dialog is now on screen.
            return false;
        }
        return true;
    }

    /**
     *  wifi hotspot
     */

    public static boolean checkWiFiOpenHotspotPermission(Context context) {
        // Before M, or once Settings.System.canWrite is granted, this returns true and shows no
        // dialog.
        if (SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            AlertDialogPlus.create(context)
                    .setTitle(R.string.app_info_permission_tips)
                    .setMessage(R.string.app_info_permission_tips_setting_again)
                    .setNegativeButton(R.string.app_info_permission_tips_cancel,(dialog, which) -> dialog.cancel())
                    .setNeutralButton(R.string.app_info_permission_tips_setting, (dialog, which) -> {
                        dialog.cancel();
                        // The settings button closes the dialog first and then opens this app's
                        // write-settings page.
                        startWriteSettings(context);
                    })
                    .show();
            // false means the dialog was shown; the caller has to check again after the user
            // returns.
            return false;
        }
        return true;
    }

    public static boolean hasLocationPermission(Context context) {
        // Returns true without reading the context or asking about any permission.
        return true;
    }

}
