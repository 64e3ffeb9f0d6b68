package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * The stop message is handed on with its raw arguments; each screen reads what it needs.
 */
public abstract class OnCurveChartTestStopListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onStopTest(args);
    }

    protected abstract void onStopTest(List<Object> args);

}
