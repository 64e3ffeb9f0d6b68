/*
 * Converts dp to whole pixels with the density that the context's resources hold at the moment of
 * the call.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions with the density currently in force.
 */
public final class AutoSizeUtils {

    private AutoSizeUtils() {
    }

    public static int dp2px(Context context, float value) {
        // Adding 0.5 before the cast rounds positive results half up: 10.5 px becomes 11 and 10.4
        // px becomes 10.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
