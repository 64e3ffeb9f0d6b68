/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

import android.os.Looper;

public class NativeEnv {

    /** The native engine is never loaded here, so it is never initialized. */
    private static boolean sInited = false;

    public static boolean isInited() {
        return sInited;
    }

    public static void enforceMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called in the main thread");
        }
    }
}
