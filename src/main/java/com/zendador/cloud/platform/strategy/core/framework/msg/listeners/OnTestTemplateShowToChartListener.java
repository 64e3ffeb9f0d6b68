/*
 * Turns a show-to-chart message into a typed callback: accept reads the first message argument as
 * a single ParameterItemModel and passes it to showToChart in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.util.List;

public abstract class OnTestTemplateShowToChartListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        showToChart(obtainParameter(args, 0, ParameterItemModel.class));
    }

    protected abstract void showToChart(ParameterItemModel data);

}
