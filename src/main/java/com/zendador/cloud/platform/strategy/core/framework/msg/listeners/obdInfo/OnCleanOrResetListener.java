/*
 * Turns a clean-or-reset message into a typed callback: accept reads the first message argument as
 * the binding DataModel and hands it to onCleanOrReset in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

import java.util.List;

public abstract class OnCleanOrResetListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onCleanOrReset(obtainParameter(args, 0, DataModel.class));
    }

    protected abstract void onCleanOrReset(DataModel data);

}
