/*
 * Calls onCloseCanChannel when a message is accepted and ignores the message arguments.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnCanBusCloseChannelListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onCloseCanChannel();
    }

    protected abstract void onCloseCanChannel();


}
