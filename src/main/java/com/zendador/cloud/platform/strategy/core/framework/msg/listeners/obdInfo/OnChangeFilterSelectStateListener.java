/*
 * Turns a filter select state change message into a typed callback: accept reads the first message
 * argument as a ValueFormData and hands it to onChangeFilterSelectState in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import java.util.List;

public abstract class OnChangeFilterSelectStateListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onChangeFilterSelectState(obtainParameter(args, 0, ValueFormData.class));
    }

    protected abstract void onChangeFilterSelectState(ValueFormData data);

}
