/*
 * Turns a router forward message into a typed callback: accept reads the first message argument as
 * a RouterDataModel and passes it to the public onForward.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;

import java.util.List;

public abstract class OnRouterForwardListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onForward(obtainParameter(args, 0, RouterDataModel.class));
    }

    public abstract void onForward(RouterDataModel data);

}
