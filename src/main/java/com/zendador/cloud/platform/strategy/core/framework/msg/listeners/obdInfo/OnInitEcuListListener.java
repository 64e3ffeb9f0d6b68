/*
 * Turns an ECU list init message into a typed callback: accept reads the first message argument as
 * a DefaultOBDInfoDataModel and passes it to onInitEcuList in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

public abstract class OnInitEcuListListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onInitEcuList(obtainParameter(args, 0, DefaultOBDInfoDataModel.class));
    }

    protected abstract void onInitEcuList(DefaultOBDInfoDataModel data);

}
