/*
 * Converts dp and sp values to whole pixels through ConversionTools, without needing a context.
 */
package com.welvivik.fax.station.utils;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * dp、sp换算为px（换算见 ConversionTools）
 */
public class SizeUtils {

    public static int dp2px(float dpValue) {
        return ConversionTools.dip2px(dpValue);
    }

    public static int sp2px(float spValue) {
        return ConversionTools.sp2px(spValue);
    }
}
