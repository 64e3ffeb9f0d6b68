package com.zendador.cloud.platform.strategy.core.kit.common.autosize;

import android.app.Activity;

/**
 * Adapts the screen density for a fragment or activity (target) of the given activity.
 */
public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
