/*
 * Defines a fixed palette of five colours and two ways to pick from it: at random, or in turn
 * through a counter shared by all callers.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.charts.util;

import android.graphics.Color;

/**
 * The palette of chart lines.
 */
public final class ChartUtils {

    public static final int COLOR_BLUE = Color.parseColor("#33B5E5");
    public static final int COLOR_VIOLET = Color.parseColor("#AA66CC");
    public static final int COLOR_GREEN = Color.parseColor("#99CC00");
    public static final int COLOR_ORANGE = Color.parseColor("#FFBB33");
    public static final int COLOR_RED = Color.parseColor("#FF4444");
    public static final int[] COLORS = new int[]{COLOR_BLUE, COLOR_VIOLET, COLOR_GREEN, COLOR_ORANGE, COLOR_RED};

    private static int sColorIndex = 0;

    private ChartUtils() {
    }

    /**
     * A random colour of the palette.
     */
    public static int pickColor() {
        // Math.random gives a value from 0 up to but not including 1, so scaling by 5 and
        // truncating gives an index from 0 to 4.
        return COLORS[(int) (Math.random() * COLORS.length)];
    }

    /**
     * The palette's colours in turn.
     */
    public static synchronized int nextColor() {
        // The counter is shared and guarded by synchronized; it wraps before it is read, so after
        // the fifth colour the index 5 is reset to 0 and blue comes again.
        if (sColorIndex >= COLORS.length) {
            sColorIndex = 0;
        }
        return COLORS[sColorIndex++];
    }
}
