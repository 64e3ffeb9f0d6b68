/*
 * Declares the ECU connection actions: line settings for CAN resistance and the OBD channel,
 * connecting by vehicle, by ECU or by a sid and id, searching ECUs and vehicle models and
 * connecting to a search hit, then reconnecting and disconnecting. Every connect call returns a
 * BoxInfoJsonResult, the same type readBoxInfoCache gives.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;

public interface ICarBoxEcuAction {

    /**
     * Both flags travel together, so the CAN and the OBD setting are made in one call.
     */
    CarBoxObservable<JsonResult> setCanResistance(boolean canEnabled, boolean obdEnable);

    CarBoxObservable<JsonResult> setObdChannel(String data);

    CarBoxObservable<BoxInfoJsonResult> connectEcu(VehicleInfoEntity vehicle, VehicleProtocolEntity protocol);

    /**
     * isEol picks the EOL form of the connect; the two-argument overload above takes no such flag.
     */
    CarBoxObservable<BoxInfoJsonResult> connectEcu(VehicleInfoEntity vehicle, VehicleProtocolEntity protocol, boolean isEol);

    CarBoxObservable<BoxInfoJsonResult> connectEcu(EcuInfoEntity ecu, EcuProtocolEntity protocol);

    CarBoxObservable<BoxInfoJsonResult> connectEcu(EcuInfoEntity ecu, EcuProtocolEntity protocol, boolean isEol);

    CarBoxObservable<BoxInfoJsonResult> connectEcu(String sid, int id);

    CarBoxObservable<EcuInfoJsonResult> searchEcu(String data);

    CarBoxObservable<VehicleInfoJsonResult> searchVehicleModel(String data);

    CarBoxObservable<BoxInfoJsonResult> connectSearchEcu(EcuInfoEntity ecu);

    CarBoxObservable<BoxInfoJsonResult> connectSearchEcu(VehicleProtocolEntity protocol);

    CarBoxObservable<JsonResult> reconnectEcu();

    CarBoxObservable<JsonResult> disconnectEcu();

    CarBoxObservable<BoxInfoJsonResult> readBoxInfoCache();
}
