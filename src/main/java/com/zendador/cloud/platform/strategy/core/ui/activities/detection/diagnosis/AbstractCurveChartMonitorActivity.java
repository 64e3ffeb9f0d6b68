/*
 * Base for single dynamic-test chart screens. finish() only posts a prepare-return event, and the
 * activity closes when a CurveChartTestEvent finish event reaches the handler subscribed in
 * onCreate. isUnregisterBus returns false, and the bus registration is dropped explicitly in
 * onExitRemote.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.AbstractCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.functions.Consumer;

/**
 * 诊断-单个动态测试-
 */
public abstract class AbstractCurveChartMonitorActivity extends BaseDetectionActivity {

    protected AbstractCurveChartMonitorFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CurveChartTestEvent event = CurveChartTestEvent.finish();
        event.unregister(this);
        event.register(this, (Consumer<Void>) v -> {
                    // Uses super.finish() because the overridden finish() would only post the
                    // prepare-return event again.
                    super.finish();
                });
    }

    // Wrapped at build time by DynamicTestAspect.backPressedHandle (AspectJ weaving)
    @Override
    public void finish() {
        CurveChartTestEvent.prepareReturn().post();
    }

    @Override
    protected boolean isUnregisterBus() {
        return false;
    }

    @Override
    public void onExitRemote() {
        super.onExitRemote();

        BusProvider.getInstance().unregister(this);
    }
}
