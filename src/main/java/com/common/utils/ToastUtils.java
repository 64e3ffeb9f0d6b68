/*
 * Shows short or long toasts with the application context; showToastSafe routes calls from other
 * threads through a main-looper Handler. Every path ends in show, which drops null messages and
 * does nothing while the application instance is not yet set.
 */
package com.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welvivik.fax.station.MyApplication;

/**
 * Toasts with the application's context; showToastSafe may be called from any thread.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showToastSafe(final String message) {
        // On the main thread the toast shows at once; from other threads it is queued and shows
        // when the main thread reaches it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showShort(message);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showShort(message);
                }
            });
        }
    }

    private static void show(String message, int duration) {
        if (message == null || MyApplication.getMyApplication() == null) {
            return;
        }
        Toast.makeText(MyApplication.getMyApplication(), message, duration).show();
    }
}
