/*
 * Adapts an incoming remote message to a device-check callback: accept reads the first message
 * parameter as a VehicleDiagnoseDataModel and hands it to the subclass's onCheckDevice.
 */
package com.privobex.fawjf.ids.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;

import java.util.List;

public abstract class OnCheckBoxDeviceListener extends DefaultMessageListener {

    protected abstract void onCheckDevice(VehicleDiagnoseDataModel dataModel);

    @Override
    protected void accept(List<Object> arrayList) {
        VehicleDiagnoseDataModel dataModel = obtainParameter(arrayList, 0, VehicleDiagnoseDataModel.class);
        onCheckDevice(dataModel);
    }
}
