/*
 * Runs continuous location tracking through ZhLocationUtils and publishes each fix into the shared
 * MyApplication object, which stores latitude, longitude, fix time and location type. Every start
 * command tears down the previous tracker and builds a new one. It chooses between a plain tracker
 * and a foreground tracker with a notification, based on a boolean stored in LocalStorage under
 * KEY_IN_FOREGROUND. Failed fixes show a toast and are appended to a log file, and onDestroy stops
 * the tracker.
 */
package com.welvivik.fax.station.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.miriza.common.utils.LogUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.dralafen.LocalStorage;

/**
 * Description: 百度定位
 * <p>
 */
public class LocationServiceBaidu extends Service {
    private final static String TAG = "LocationServiceBaidu";
    /**
     * LocalStorage key read on each start; when true the tracker is started with a notification,
     * and when it is missing it defaults to false.
     */
    public static final String KEY_IN_FOREGROUND = "key_in_foreground";

    /**
     * Scan span handed to startLocation on both paths; 15 * 1000 gives 15000.
     */
    private int scanSpan = 15 * 1000;
    private MyApplication myApplication;
    private ZhLocationUtils zhLocationUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = (MyApplication) getApplication();
    }

    /**
     * Each call restarts tracking, so sending the start intent again is how a change to the
     * foreground flag takes effect; the return value is the default restart behaviour of Service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log(TAG, LogUtils.getThreadName() + "》》》》>开始定位");
        setLonLat();
        return super.onStartCommand(intent, flags, startId);
    }

    public void setLonLat() {
        // Stops the existing tracker first, so a repeated start command does not leave the old
        // tracker running next to the new one.
        if (zhLocationUtils != null) {
            zhLocationUtils.stopLocation();
        }
        zhLocationUtils = new ZhLocationUtils();
        LocalStorage localStorage = new LocalStorage(getApplicationContext());
        boolean isInForeground = localStorage.getBoolean(KEY_IN_FOREGROUND, false);
        if (isInForeground) {
            Notification notification = null;
            // From Android O a notification needs a channel, so NotificationUtils builds it; older
            // versions build it directly, with a tap intent that opens MainActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationUtils notificationUtils = new NotificationUtils(this);
                Notification.Builder builder = notificationUtils.getAndroidChannelNotification
                        ("服务APP正在运行", "正在进行后台定位");
                notification = builder.build();
            } else {
                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                Intent nfIntent = new Intent(getApplicationContext(), MainActivity.class);
                builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, 0))
                        .setContentTitle("服务APP正在运行")
                        .setSmallIcon(R.drawable.ic_launcher_fwz_512)
                        .setContentText("正在进行后台定位")
                        .setWhen(System.currentTimeMillis());
                notification = builder.build();
            }
            // Both branches register the same callbacks and differ only in the notification
            // argument.
            zhLocationUtils.startLocation(getApplicationContext(), scanSpan, notification, new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean locationBean) {
                    if (locationBean != null) {
                        LogUtils.logd(TAG, "百度位置更新：" + locationBean.lon + "," + locationBean.lat);
                        LogUtils.saveSingleLog(getApplicationContext(), "BaiduUpdateLocationLog", "百度位置更新：" + locationBean.lon + "," + locationBean.lat + "\n");

                        // Written only when a non-null bean arrives, so MyApplication keeps the
                        // previous fix on a null result.
                        myApplication.setdLat(locationBean.lat);
                        myApplication.setdLon(locationBean.lon);
                        myApplication.setLocationTime(locationBean.time);//定位时间
                        myApplication.setLocType(locationBean.locType);//定位类型
                    }
                }

                @Override
                public void onFailure() {
                    // Each failed fix gives a toast and a log-file line, and the stored
                    // coordinates are left unchanged.
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    LogUtils.logd(TAG, "百度位置更新：获取经纬度失败");
                    LogUtils.saveSingleLog(getApplicationContext(), "BaiduUpdateLocationLog", "百度位置更新：获取经纬度失败\n");
                }
            });
        } else {
            zhLocationUtils.startLocation(getApplicationContext(), scanSpan, new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean locationBean) {
                    if (locationBean != null) {
                        LogUtils.logd(TAG, "百度位置更新：" + locationBean.lon + "," + locationBean.lat);
                        LogUtils.saveSingleLog(getApplicationContext(), "BaiduUpdateLocationLog", "百度位置更新：" + locationBean.lon + "," + locationBean.lat + "\n");

                        myApplication.setdLat(locationBean.lat);
                        myApplication.setdLon(locationBean.lon);
                        myApplication.setLocationTime(locationBean.time);//定位时间
                        myApplication.setLocType(locationBean.locType);//定位类型
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    LogUtils.logd(TAG, "百度位置更新：获取经纬度失败");
                    LogUtils.saveSingleLog(getApplicationContext(), "BaiduUpdateLocationLog", "百度位置更新：获取经纬度失败\n");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a service that is destroyed before any start command created a
        // tracker.
        if (zhLocationUtils != null) {
            zhLocationUtils.stopLocation();
        }
        LogUtils.logd(TAG, "百度位置更新：关闭百度定位");
        LogUtils.saveSingleLog(getApplicationContext(), "BaiduUpdateLocationLog", "百度位置更新：关闭百度定位" + "\n");
        stopSelf();
        LogUtils.log(TAG, LogUtils.getThreadName() + "LocationServiceBaidu服务关闭，定位机制关闭");
    }

    /**
     * Not bindable; only start commands drive this service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
