/*
 * Carries out the whole-vehicle actions on the held BoxService; each box call returns a status
 * code that createJsonFile turns into the named result class. The fault-code read also clears the
 * vehicle list in CarBoxDataHolder, so the next getVehicleInfoList in CarBoxAssistantActionImpl
 * loads it from the box's file again.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxVehicleInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.ChannelInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;

public class CarBoxVehicleInfoActionImpl extends BaseCarBoxDelegate implements ICarBoxVehicleInfoAction {

    public CarBoxVehicleInfoActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfo() {
        // Passes null as the ECU models, so both reads share the one-argument path below.
        return readVehicleDtcInfo(null);
    }

    /**
     * A new read also renews the vehicle list the box writes, so the cached one is dropped.
     */
    @Override
    public CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfo(String ecuModels) {
        return CarBoxObservable.createJsonFile(DtcInfoJsonResult.class, () -> {
            // Cleared before the box call, so the list is dropped even if the read then fails.
            CarBoxDataHolder.getInstance().setVehicleInfoEntities(null);
            return service().getVehicleDtcInfo(ecuModels);
        });
    }

    @Override
    public CarBoxObservable<ChannelInfoJsonResult> checkEcuChannel(String protocol) {
        return CarBoxObservable.createJsonFile(ChannelInfoJsonResult.class, () -> service().checkEcuChannels(protocol));
    }

    @Override
    public CarBoxObservable<JsonResult> setEcuChannel(String channels) {
        // channels go to the library as given; the answer is read as a plain JsonResult.
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().setEcuChannels(channels));
    }
}
