/*
 * Converts dp to pixels with the context's density, adding 0.5 before truncating: 2 dp at density
 * 2.75 gives 6.
 */
package com.miriza.common.utils;

import android.content.Context;

/**
 * dp to px.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
