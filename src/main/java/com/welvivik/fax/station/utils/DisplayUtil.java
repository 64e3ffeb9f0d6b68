/*
 * Converts dp to whole pixels through ConversionTools and reads the screen width in pixels from
 * the context's current display metrics.
 */
package com.welvivik.fax.station.utils;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * dp与px换算（见 ConversionTools）、屏幕宽度
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        return ConversionTools.dip2px(dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
