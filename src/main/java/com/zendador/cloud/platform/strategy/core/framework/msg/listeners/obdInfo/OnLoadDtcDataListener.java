/*
 * Turns a DTC data load message into a typed callback: accept reads the first message argument as
 * a DefaultOBDInfoDtcDataModel and passes it to onloadData in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

import java.util.List;

public abstract class OnLoadDtcDataListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onloadData(obtainParameter(args, 0, DefaultOBDInfoDtcDataModel.class));
    }

    protected abstract void onloadData(DefaultOBDInfoDtcDataModel data);

}
