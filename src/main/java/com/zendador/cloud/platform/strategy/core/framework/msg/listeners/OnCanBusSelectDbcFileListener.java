/*
 * Converts the first argument to a CanBusDataModel, not the CanBusMsg.SelectDbcFile body, and
 * forwards it to onSelectDbcFile, which the subclass implements.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

public abstract class OnCanBusSelectDbcFileListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectDbcFile(obtainParameter(args, 0, CanBusDataModel.class));
    }

    protected abstract void onSelectDbcFile(CanBusDataModel canBusDataModel);

}
