/*
 * Reads the first argument as a CanBusMsg.SetFilterActive, with an enabled flag and a filter id
 * string, and forwards it unchanged to the subclass callback onSetFilterActive.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusSetFilterActiveListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        CanBusMsg.SetFilterActive msg = obtainParameter(args, 0, CanBusMsg.SetFilterActive.class);
        onSetFilterActive(msg);
    }

    protected abstract void onSetFilterActive(CanBusMsg.SetFilterActive canBusMsg);


}
