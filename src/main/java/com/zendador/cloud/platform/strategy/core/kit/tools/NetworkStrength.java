/*
 * Grades a delay in milliseconds into strength levels; each level except NONE carries a string
 * resource id and an ARGB colour.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import com.zendador.cloud.platform.strategy.core.kit.R;

public enum NetworkStrength {

    NONE,//未连接

    WEAK(R.string.tips_network_strength_weak, 0xFFD81E06),

    MEDIUM(R.string.tips_network_strength_medium, 0xFFFFD700),

    STRONG(R.string.tips_network_strength_strong, 0xFF33C414);

    int resId;

    int color;

    NetworkStrength() {
    }

    NetworkStrength(
            int resId,
            int color) {
        this.resId = resId;
        this.color = color;
    }

    /**
     * Below 0 gives NONE, below 100 STRONG, 100 to 249 MEDIUM and anything higher WEAK, so the 460
     * ms failure value from NetworkLatencyManager reads as WEAK.
     */
    public static NetworkStrength parseDelay(long delay) {
        if (delay < 0) {
            return NONE;
        }
        if (delay < 100) {
            return STRONG;
        } else if (delay < 250) {
            return MEDIUM;
        } else {
            return WEAK;
        }
    }
}
