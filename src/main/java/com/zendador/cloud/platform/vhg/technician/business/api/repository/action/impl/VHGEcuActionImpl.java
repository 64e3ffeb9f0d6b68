/*
 * Lookups and a connect call for ECUs. getAllEcu and getAllVehicle fetch whole lists of
 * EcuInfoEntity and VehicleInfoEntity using an empty parameter map. connectEcu combines the
 * caller's ECU, protocol, model, user and module choice with connection details from inherited
 * accessors. Each method builds its parameters inside an anonymous RequestBuilder's build() and
 * leaves the mapping of the reply to the inherited build or buildList.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEcuAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VHGEcuActionImpl extends BaseVHGApiAction implements IEcuAction {
    @Override
    public Observable<ResponseResult<List<EcuInfoEntity>>> getAllEcu() {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // An empty map is still built and passed, so this code adds no query parameters
                // and nothing filters the returned list.
                Map<String, String> requestParams = ParameterBuilder.create()
                        .build();
                return service.get(getActionPath("getAllEcu.do"), requestParams);
            }
        };
        return buildList(builder, EcuInfoEntity.class);
    }

    /**
     * Same shape as getAllEcu; only the path and the element type differ.
     */
    @Override
    public Observable<ResponseResult<List<VehicleInfoEntity>>> getAllVehicle() {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .build();
                return service.get(getActionPath("getAllVehicle.do"), requestParams);
            }
        };
        return buildList(builder, VehicleInfoEntity.class);
    }

    /**
     * Ten parameters are sent. Five come from the caller, and five (connectionType, vin, ein,
     * terminalType, mcode) come from inherited accessors read when build() runs.
     */
    @Override
    public Observable<ResponseResult<VHGConnectEcuEntity>> connectEcu(final String ecuCode, final Integer protocolId, final String vehicleModel, final String userName, final int module) {
        RequestBuilder builder = new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> requestParams = ParameterBuilder.create()
                        .addParam("connectionType", connectionType())
                        .addParam("vin", vin())
                        .addParam("ein", ein())

                        .addParam("terminalType", terminalType())
                        .addParam("mcode", mcode())
                        .addParam("ecuCode", ecuCode)
                        .addParam("protocolId", protocolId)
                        .addParam("vehicleModel", vehicleModel)
                        .addParam("userName", userName)
                        .addParam("module", module)
                        .build();
                // Uses GET on connectEcu.do, the same path the annual-survey connect calls use,
                // but carries the vehicle and ECU details assembled above.
                return service.get(getActionPath("connectEcu.do"), requestParams);
            }
        };
        // A single VHGConnectEcuEntity is expected, so build is used rather than buildList.
        return build(builder, VHGConnectEcuEntity.class);
    }
}
