/*
 * Base for multi dynamic-test screens; it adds no behaviour to BaseDetectionActivity and only
 * calls its onCreate.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * 诊断-多个动态测试-
 */
public abstract class AbstractCurveChartTestActivity extends BaseDetectionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
