/*
 * Reads the first argument as a CanBusMsg.Recording, with a tab index, a sent count and data text,
 * and passes it unchanged to onRecording for the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusRecordingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        CanBusMsg.Recording msg = obtainParameter(args, 0, CanBusMsg.Recording.class);
        onRecording(msg);
    }

    protected abstract void onRecording(CanBusMsg.Recording canBusMsg);

}
