/*
 * Daemon service whose onBind returns no binder, and whose startPushDeamonService starts
 * MapbarPushService with the application context and a true flag.
 */
package com.ellaza.pushservice.mapbarpush.service;

import android.content.Intent;
import android.os.IBinder;

import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

public class MapbarPushDaemonService extends BasePushService {
    private static final String LOGTAG = LogUtil.makeLogTag(com.ellaza.pushservice.mapbarpush.service.MapbarPushDaemonService.class);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (LogUtil.isLoggable()) {
            LogUtil.d(LOGTAG, "守护服务---------");
        }
        super.onCreate();
    }

    @Override
    public void startPushDeamonService() {
        // The application context is used here rather than the service itself.
        MapbarPushService.start(getApplicationContext(), true);
    }
}
