/*
 * Wraps the box service's ECU calls in CarBoxObservable results, each method handing createDefault
 * or createJsonFile a supplier that calls the service. Every connectEcu overload builds a model
 * string and an int id and funnels into connectEcu(String, int). That method and both
 * connectSearchEcu variants store the parsed box info in the CarBoxDataHolder singleton, so a
 * later connection replaces what an earlier one left there. Calls whose service method is void
 * report JsonResult(true) whenever the call returns without throwing.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEcuAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.lorrazo.carbox.BoxService;

public class CarBoxEcuActionImpl extends BaseCarBoxDelegate implements ICarBoxEcuAction {

    public CarBoxEcuActionImpl(BoxService core) { super(core); }


    @Override
    public CarBoxObservable<JsonResult> setCanResistance(boolean canEnabled, boolean obdEnable) {
        // The service call returns nothing, so success is fixed at true and a failure shows up
        // only as an exception thrown out of the supplier.
        return CarBoxObservable.createDefault(() -> {
            service().setCanResistance(canEnabled, obdEnable);
            return new JsonResult(true);
        });
    }

    @Override
    public CarBoxObservable<JsonResult> setObdChannel(String data) {
        return CarBoxObservable.createDefault(() -> {
            service().setObdChannel(data);
            return new JsonResult(true);
        });
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectEcu(VehicleInfoEntity vehicle, VehicleProtocolEntity protocol) {
        // Delegates with isEol false, so the model string is the bare vehicle sid.
        return connectEcu(vehicle, protocol, false);
    }
    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectEcu(VehicleInfoEntity vehicle, VehicleProtocolEntity protocol, boolean isEol) {
        // EOL connections use the model id with an "_EOL" suffix
        return connectEcu(vehicle.sid + (isEol ? "_EOL" : ""), protocol.sid);
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectEcu(EcuInfoEntity ecu, EcuProtocolEntity protocol) {
        return connectEcu(ecu, protocol, false);
    }
    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectEcu(EcuInfoEntity ecu, EcuProtocolEntity protocol, boolean isEol) {
        // Example: ecuModel "M7" with isEol true gives "M7_EOL", and with false it stays "M7"; the
        // protocol's id goes through unchanged.
        return connectEcu(ecu.ecuModel + (isEol ? "_EOL" : ""), protocol.id);
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectEcu(String sid, int id) {
        // The transform passes the parsed result on unchanged but first writes it into the
        // CarBoxDataHolder singleton, so the holder reflects the latest connection made through
        // this method or connectSearchEcu.
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().connectEcu(sid, id))
                .transform(ecuInfo -> ecuInfo.map(result -> {
                    CarBoxDataHolder.getInstance()
                            .setBoxInfoJsonResult(result);
                    return result;
                }));
    }

    @Override
    public CarBoxObservable<EcuInfoJsonResult> searchEcu(String data) {
        return CarBoxObservable.createJsonFile(EcuInfoJsonResult.class, () -> service().searchEcu(data));
    }

    @Override
    public CarBoxObservable<VehicleInfoJsonResult> searchVehicleModel(String data) {
        return CarBoxObservable.createJsonFile(VehicleInfoJsonResult.class, () -> service().searchEcu(data));
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectSearchEcu(EcuInfoEntity ecu) {
        // Same holder update as connectEcu(String, int), but the target is identified by the
        // entity's searchId rather than a model string and protocol id.
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().connectSearchEcu(ecu.searchId))
                .transform(ecuInfo -> ecuInfo.map(result -> {
                    CarBoxDataHolder.getInstance()
                            .setBoxInfoJsonResult(result);
                    return result;
                }));
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> connectSearchEcu(VehicleProtocolEntity protocol) {
        // Identifies the target by the protocol's sid; the parsed result is again stored in the
        // holder before it is passed on.
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().connectSearchEcu(protocol.sid))
                .transform(ecuInfo -> ecuInfo.map(result -> {
                    CarBoxDataHolder.getInstance()
                            .setBoxInfoJsonResult(result);
                    return result;
                }));
    }

    @Override
    public CarBoxObservable<JsonResult> reconnectEcu() {
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().reconnectEcu());
    }

    @Override
    public CarBoxObservable<JsonResult> disconnectEcu() {
        // Like setCanResistance, reports true after the void disconnect call; nothing here clears
        // the box info kept in CarBoxDataHolder.
        return CarBoxObservable.createDefault(() -> {
            service().disconnectEcu();
            return new JsonResult(true);
        });
    }

    @Override
    public CarBoxObservable<BoxInfoJsonResult> readBoxInfoCache() {
        // No service call is made: the supplier only yields the OK code, so what comes back
        // depends on how createJsonFile treats that code, not on a fresh read from the box.
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> ErrorCode.OK.getCode());
    }
}
