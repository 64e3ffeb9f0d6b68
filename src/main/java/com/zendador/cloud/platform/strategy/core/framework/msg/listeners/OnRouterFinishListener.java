/*
 * Turns a router finish message into a typed callback: accept reads argument 0 as a
 * RouterDataModel and passes it to the public onFinish.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;

import java.util.List;

public abstract class OnRouterFinishListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onFinish(obtainParameter(args, 0, RouterDataModel.class));
    }

    public abstract void onFinish(RouterDataModel data);

}
