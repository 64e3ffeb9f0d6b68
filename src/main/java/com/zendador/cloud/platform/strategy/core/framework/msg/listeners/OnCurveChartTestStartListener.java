package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * The start message is handed on with its raw arguments; each screen reads what it needs.
 */
public abstract class OnCurveChartTestStartListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onStartTest(args);
    }

    protected abstract void onStartTest(List<Object> args);

}
