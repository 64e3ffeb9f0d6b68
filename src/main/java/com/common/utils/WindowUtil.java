package com.common.utils;

import android.app.Activity;

/**
 * Size of the window.
 */
public class WindowUtil {

    private WindowUtil() {
    }

    /** The width of the activity's window in px. */
    public static int getWindowWeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
