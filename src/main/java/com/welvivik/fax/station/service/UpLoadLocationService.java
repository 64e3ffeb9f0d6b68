/*
 * A started service that posts uploadTask on the main looper; each run uploads MyApplication's
 * latest latitude and longitude with the device id and a timestamp through saveAppLocation, then
 * schedules itself again after INTERVAL. onStartCommand removes any pending run before posting, so
 * repeated starts restart one cycle instead of adding parallel ones, and onDestroy stops it.
 */
package com.welvivik.fax.station.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.welvivik.fax.station.MyApplication;
import com.common.utils.AppUtil;
import com.miriza.common.utils.LogUtils;
import com.sytevel.core.ActionCallbackListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定时上传手机位置（MyApplication 中最新的定位）到服务站后台，间隔 INTERVAL；没有定位（0）时跳过本次
 */
public class UpLoadLocationService extends Service {
    private static final String TAG = "UpLoadLocationService";
    /**
     * 60 × 1000 ms, one upload attempt per minute.
     */
    private static final long INTERVAL = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            upload();
            // The next run is scheduled even when this one was skipped or its upload failed.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(uploadTask);
        handler.post(uploadTask);
        // START_STICKY asks the system to recreate the service if it is killed; onStartCommand
        // then starts the cycle again.
        return START_STICKY;
    }

    private void upload() {
        MyApplication app = MyApplication.getMyApplication();
        double lat = app.getdLat();
        double lon = app.getdLon();
        // Either coordinate being exactly 0 counts as no fix yet, and the upload is skipped.
        if (lat == 0 || lon == 0) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Longitude comes before latitude in this call.
        app.getAppAction().saveAppLocation(AppUtil.getDeviceId(this), String.valueOf(lon), String.valueOf(lat), time,
                new ActionCallbackListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        LogUtils.logd(TAG, "位置上传成功：" + lon + "," + lat);
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        LogUtils.logd(TAG, "位置上传失败：" + message);
                    }
                });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(uploadTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
