/*
 * Turns the first message argument into a RemoteRequestMsg and hands it to onRequestRemote, which
 * a subclass implements to handle an incoming remote request.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;

import java.util.List;

/**
 * 远程请求
 */
public abstract class OnAssistantRequestListener extends DefaultMessageListener {

    public abstract void onRequestRemote(RemoteRequestMsg remoteRequestMsg);

    @Override
    protected void accept(List<Object> args) {
        RemoteRequestMsg msg = obtainParameter(args, 0, RemoteRequestMsg.class);
        onRequestRemote(msg);
    }

}
