/*
 * Reads both sizes, in pixels, from the display metrics of the context's resources, so they follow
 * the current configuration, such as a rotation.
 */
package com.evvania.base.util;

import android.content.Context;

/**
 * Screen size in px.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
