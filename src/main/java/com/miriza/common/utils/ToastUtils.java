package com.miriza.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts; one Toast is reused so that a new message replaces the last one.
 */
public class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        getToast(context, msg);
    }

    /** Shows msg and returns the toast that shows it. */
    public static Toast getToast(Context context, String msg) {
        if (context == null) {
            return null;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
        return sToast;
    }
}
