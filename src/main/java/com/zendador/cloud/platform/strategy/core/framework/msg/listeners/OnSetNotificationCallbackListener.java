/*
 * Turns a set-notification-callback message into a typed callback: accept reads argument 0 as a
 * DynamicTestDataModel and hands it to onSet in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

public abstract class OnSetNotificationCallbackListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSet(obtainParameter(args, 0, DynamicTestDataModel.class));
    }

    protected abstract void onSet(DynamicTestDataModel data);

}
