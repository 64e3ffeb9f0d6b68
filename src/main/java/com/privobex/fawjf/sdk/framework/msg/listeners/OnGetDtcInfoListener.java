/*
 * Converts an incoming message parameter list into a typed callback: accept reads the element at
 * index 0 as a DtcInfoDataModel through obtainParameter and passes it to the subclass's
 * onGetDtcInfo.
 */
package com.privobex.fawjf.sdk.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

public abstract class OnGetDtcInfoListener extends DefaultMessageListener {

    protected abstract void onGetDtcInfo(DtcInfoDataModel dataModel);


    @Override
    protected void accept(List<Object> parameters) {
        DtcInfoDataModel dtcInfoDataModel = obtainParameter(parameters, 0, DtcInfoDataModel.class);
        onGetDtcInfo(dtcInfoDataModel);
    }

}
