/*
 * Asks the Baidu LocationClient for the position (high accuracy, GPS on, bd09ll) and hands each
 * fix to a ZhLocationCallback as a ZhLocationBean. Each start stops the previous client first, so
 * locationClient holds at most one client, and stopLocation clears it and cancels any
 * notification. Spans under 1000 ms end after the first fix, while longer spans repeat until
 * stopLocation.
 */
package com.welvivik.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welvivik.location.bean.ZhLocationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The device's position from the Baidu location (bd09ll coordinates): once, or every scanSpan
 * ms until stopLocation; with a notification, that notification shows while it runs.
 */
public class ZhLocationUtils {

    /**
     * The id is fixed, so each new notification replaces the one before it and stopLocation can
     * cancel it.
     */
    private static final int NOTIFICATION_ID = 0x4C4F;

    /**
     * Client of the current request; it is null when none runs or after a single-shot fix.
     */
    private LocationClient locationClient;
    private NotificationManager notificationManager;

    public void startLocation(Context context, final ZhLocationCallback callback) {
        startLocation(context, 0, null, callback);
    }

    public void startLocation(Context context, int scanSpan, final ZhLocationCallback callback) {
        startLocation(context, scanSpan, null, callback);
    }

    public void startLocation(Context context, final int scanSpan, Notification notification,
                              final ZhLocationCallback callback) {
        // Stops any earlier client and cancels its notification before the new one is set up.
        stopLocation();
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setScanSpan(scanSpan);
        client.setLocOption(option);
        if (notification != null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Spans under 1000 ms count as a single request: scanSpan 0 stops the client after
                // this first callback, while 5000 keeps it reporting.
                if (scanSpan < 1000) {
                    client.stop();
                    // Clears state only if no newer startLocation has replaced this client; the
                    // field is nulled first, so stopLocation then only cancels the notification.
                    if (locationClient == client) {
                        locationClient = null;
                        stopLocation();
                    }
                }
                if (callback == null) {
                    return;
                }
                // Fixes other than the GPS, network or offline types count as failures.
                if (location == null || !isValid(location.getLocType())) {
                    callback.onFailure();
                    return;
                }
                ZhLocationBean bean = new ZhLocationBean();
                bean.lat = location.getLatitude();
                bean.lon = location.getLongitude();
                bean.locType = location.getLocType();
                // Stamps the device time when the callback runs, not a time taken from the fix.
                bean.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                callback.onSuccess(bean);
            }
        });
        locationClient = client;
        client.start();
    }

    private static boolean isValid(int locType) {
        return locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation;
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager = null;
        }
    }
}
