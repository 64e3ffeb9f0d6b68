package com.zendador.support.smart.refresh.layout.util;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * Density conversions of the served layout.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return SmartUtil.dp2px(dp);
    }
}
