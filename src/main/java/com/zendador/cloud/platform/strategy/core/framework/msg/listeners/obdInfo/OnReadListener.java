/*
 * Forwards a base-model read message: accept gets argument 0 as a DefaultOBDInfoBaseDataModel
 * through obtainParameter and passes it unchanged to the abstract onRead that subclasses
 * implement.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

public abstract class OnReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onRead(obtainParameter(args, 0, DefaultOBDInfoBaseDataModel.class));
    }

    protected abstract void onRead(DefaultOBDInfoBaseDataModel data);

}
