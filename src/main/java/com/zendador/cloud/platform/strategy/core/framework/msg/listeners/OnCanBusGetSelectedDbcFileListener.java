/*
 * Reads the first message argument as a CanBusMsg.GetSelectedDbcFile, which holds a selected file
 * name and info text, and forwards it unchanged to onGetSelectedDbcFile in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusGetSelectedDbcFileListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        CanBusMsg.GetSelectedDbcFile msg = obtainParameter(args, 0, CanBusMsg.GetSelectedDbcFile.class);
        onGetSelectedDbcFile(msg);
    }

    protected abstract void onGetSelectedDbcFile(CanBusMsg.GetSelectedDbcFile canBusMsg);


}
