/*
 * Event carrying a OneKeyDiagnoseDataModel payload; create() builds the instance on its first call
 * and returns that same object afterwards, so every caller shares it.
 */
package com.privobex.fawjf.ids.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

public class UpdateVehicleDtcInfoEvent extends BaseEventImpl<OneKeyDiagnoseDataModel> {

    protected static UpdateVehicleDtcInfoEvent event;

    public static UpdateVehicleDtcInfoEvent create() {
        if (event == null) {
            event = new UpdateVehicleDtcInfoEvent();
        }
        return event;
    }
}
