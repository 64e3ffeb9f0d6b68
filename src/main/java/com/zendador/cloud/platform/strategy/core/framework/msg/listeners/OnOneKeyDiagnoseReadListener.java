/*
 * Turns a one-key diagnose read message into a typed callback: accept reads the first message
 * argument as a OneKeyDiagnoseDataModel and hands it to onReadVehicleDtcInfo for the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

public abstract class OnOneKeyDiagnoseReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadVehicleDtcInfo(obtainParameter(args, 0, OneKeyDiagnoseDataModel.class));
    }

    protected abstract void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel data);

}
