/*
 * Reads the fault codes of the whole vehicle, for all ECUs or for the ECU models given, and checks
 * or sets the ECU channels from protocol and channel strings; in CarBoxVehicleInfoActionImpl the
 * no-argument read passes null.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.ChannelInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;

/**
 * Whole-vehicle actions: the fault codes of every ECU and the channels they answer on.
 */
public interface ICarBoxVehicleInfoAction {

    CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfo();

    CarBoxObservable<DtcInfoJsonResult> readVehicleDtcInfo(String ecuModels);

    CarBoxObservable<ChannelInfoJsonResult> checkEcuChannel(String protocol);

    CarBoxObservable<JsonResult> setEcuChannel(String channels);
}
