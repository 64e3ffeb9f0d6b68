/*
 * Reads the first message argument as a CanBusMsg.PauseDisplaying, whose flag field carries the
 * pause state, and forwards it unchanged to the subclass callback onPauseDisplaying.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusPauseDisplayingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        CanBusMsg.PauseDisplaying msg = obtainParameter(args, 0, CanBusMsg.PauseDisplaying.class);
        onPauseDisplaying(msg);
    }

    protected abstract void onPauseDisplaying(CanBusMsg.PauseDisplaying canBusMsg);

}
