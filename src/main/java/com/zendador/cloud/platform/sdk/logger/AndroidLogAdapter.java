/*
 * Sends Logger's lines to logcat through Log.println; the gate ignores priority and tag and
 * follows only the SDK-wide log switch.
 */
package com.zendador.cloud.platform.sdk.logger;

import android.util.Log;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;

/**
 * Prints Logger's lines to logcat while ZendaDorSDK shows logs.
 */
public class AndroidLogAdapter implements LogAdapter {

    @Override
    public boolean isLoggable(int priority, String tag) {
        return ZendaDorSDK.isShowLog();
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
