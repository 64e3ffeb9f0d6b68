/*
 * Turns a get-notification message into a typed callback: accept reads argument 0 as a
 * DynamicTestDataModel and hands it to onGet, which the subclass implements.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

public abstract class OnGetNotificationListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onGet(obtainParameter(args, 0, DynamicTestDataModel.class));
    }

    protected abstract void onGet(DynamicTestDataModel data);

}
