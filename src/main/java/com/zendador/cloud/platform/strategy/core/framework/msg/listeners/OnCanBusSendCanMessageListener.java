/*
 * Reads the first argument as a CanBusMsg.SendCanMessage and forwards it unchanged to
 * onSendCanMessage. The message holds the channel, timing, repeat count, baud and the frames to
 * send.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusSendCanMessageListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        CanBusMsg.SendCanMessage msg = obtainParameter(args, 0, CanBusMsg.SendCanMessage.class);
        onSendCanMessage(msg);
    }

    protected abstract void onSendCanMessage(CanBusMsg.SendCanMessage canBusMsg);


}
