/*
 * Calls onDisconnect when a message is accepted and ignores its arguments, leaving all handling of
 * the car box disconnect to the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnCarBoxDisconnectListener extends DefaultMessageListener {

    public abstract void onDisconnect();

    @Override
    protected void accept(List<Object> args) {
        onDisconnect();
    }

}
