/*
 * Multiplies by the display's density for dp, or by its scaled density for sp, which also follows
 * the user's font size, and rounds the result to whole pixels.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;

/**
 * Converts dp and sp to pixels of the device's screen, rounded.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // For 14 sp at a scaled density of 3.3, 46.2 + 0.5 truncates to 46.
        return (int) (spValue * fontScale + 0.5f);
    }
}
