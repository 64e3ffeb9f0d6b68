/*
 * Adapts an incoming remote message to a data-sync callback: accept reads the first parameter as a
 * VehicleDiagnoseDataModel and passes it to the subclass's onSyncData.
 */
package com.privobex.fawjf.ids.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;

import java.util.List;

public abstract class OnSyncDataListener extends DefaultMessageListener {

    protected abstract void onSyncData(VehicleDiagnoseDataModel dataModel);

    @Override
    protected void accept(List<Object> arrayList) {
        VehicleDiagnoseDataModel dataModel = obtainParameter(arrayList, 0, VehicleDiagnoseDataModel.class);
        onSyncData(dataModel);
    }
}
