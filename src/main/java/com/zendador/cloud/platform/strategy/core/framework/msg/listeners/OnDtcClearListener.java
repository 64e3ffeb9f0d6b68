/*
 * Turns a DTC clear message into a typed callback: accept reads argument 0 as a DtcInfoDataModel
 * and passes it to onClearDtcInfo for the subclass to handle.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

public abstract class OnDtcClearListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onClearDtcInfo(obtainParameter(args, 0, DtcInfoDataModel.class));
    }

    protected abstract void onClearDtcInfo(DtcInfoDataModel data);

}
