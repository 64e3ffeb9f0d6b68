/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.service;

import android.content.Context;

import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

/** Would schedule a job that restarts the push service; with no push server to stay connected to, none is scheduled. */
public class KeepLiveManager {

    private static final KeepLiveManager sInstance = new KeepLiveManager();

    public static KeepLiveManager getInstance() {
        return sInstance;
    }

    public void startJobScheduler(Context context) {
        if (LogUtil.isLoggable()) {
            LogUtil.d("KeepLiveManager", "no keep-alive job for " + context.getPackageName());
        }
    }
}
