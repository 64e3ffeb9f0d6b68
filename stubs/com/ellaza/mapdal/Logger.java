/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

import android.util.Log;

public class Logger {

    public static void d(int level, String tag, String msg) { Log.d(tag, msg); }

    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void i(int level, String tag, String msg) { Log.i(tag, msg); }

    public static void i(String tag, String msg) { Log.i(tag, msg); }

    public static void w(String tag, String msg) { Log.w(tag, msg); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
