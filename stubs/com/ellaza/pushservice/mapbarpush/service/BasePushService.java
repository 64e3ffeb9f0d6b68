/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.service;

import android.app.Service;
import android.content.Intent;

/** A push service that, when (re)started, makes sure the push service proper runs. */
public abstract class BasePushService extends Service {

    public abstract void startPushDeamonService();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startPushDeamonService();
        return START_STICKY;
    }
}
