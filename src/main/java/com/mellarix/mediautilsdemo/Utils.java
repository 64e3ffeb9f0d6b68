/*
 * Process-wide singleton holding the application context's display metrics, captured on first use;
 * later calls ignore their context argument.
 */
package com.mellarix.mediautilsdemo;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the media widgets.
 */
public class Utils {

    private static Utils instance;
    private final DisplayMetrics metrics;

    private Utils(Context context) {
        metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static synchronized Utils getInstance(Context context) {
        if (instance == null) {
            instance = new Utils(context);
        }
        return instance;
    }

    public int getWidthPixels() {
        return metrics.widthPixels;
    }

    public int dp2px(float dp) {
        // Rounds to nearest: 3 dp at density 1.5 gives 4.5, plus 0.5 gives 5.
        return (int) (dp * metrics.density + 0.5f);
    }
}
