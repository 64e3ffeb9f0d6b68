/*
 * Turns an incoming recording message into a typed callback: accept reads the message's first
 * argument as a ParameterMonitorDataModel and hands it to onRecording, which each subclass
 * implements.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

import java.util.List;

public abstract class OnCurveChartTestRecordingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onRecording(obtainParameter(args, 0, ParameterMonitorDataModel.class));
    }

    protected abstract void onRecording(ParameterMonitorDataModel data);

}
