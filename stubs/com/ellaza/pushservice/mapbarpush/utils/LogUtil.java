/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.utils;

import android.util.Log;

import com.ellaza.pushservice.mapbarpush.PushConfigs;

public class LogUtil {

    private static final String PREFIX = "mapbarpush_";

    public static boolean isLoggable() {
        return PushConfigs.isDebug;
    }

    public static String makeLogTag(Class<?> cls) {
        String tag = PREFIX + cls.getSimpleName();
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
