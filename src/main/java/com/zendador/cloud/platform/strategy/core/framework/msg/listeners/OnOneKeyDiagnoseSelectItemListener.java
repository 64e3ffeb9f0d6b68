/*
 * Narrows a one-key diagnose message to one DTC entry: accept reads argument 0 as a
 * OneKeyDiagnoseDataModel, and the subclass never receives the model itself.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

/**
 * SelectVehicleDtcItemMethod sends the data model; its selected DTC item is handed on.
 */
public abstract class OnOneKeyDiagnoseSelectItemListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        OneKeyDiagnoseDataModel dataModel = obtainParameter(args, 0, OneKeyDiagnoseDataModel.class);
        // Only the selected DtcInfoEntity is handed on, so subclasses cannot reach any other field
        // of the model; the getter's value is passed unchanged.
        onSelectVehicleDtcItem(dataModel.getSelectedDtcItem());
    }

    protected abstract void onSelectVehicleDtcItem(DtcInfoEntity data);

}
