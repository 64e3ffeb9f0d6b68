/*
 * Writes debug, info and error lines to logcat; String.valueOf turns a null message into the text
 * "null" before it reaches Log.
 */
package com.welvivik.foundation.log;

import android.util.Log;

/**
 * Logcat helper of the foundation module.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
