/*
 * Implements IObdInfoAction by turning each call into a GET request against the VHG server. Every
 * method wraps an anonymous RequestBuilder whose build() gathers the parameters, mixing caller
 * arguments with session values that the base class reads from VHGCacheManager. It then hands the
 * service observable to build for a single entity or buildList for a list, with the class token
 * naming the parsed type. Because the parameter map is assembled inside build(), cached values are
 * read when build() runs, not when the outer method is called.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VHGObdInfoActionImpl extends BaseVHGApiAction implements IObdInfoAction {

    @Override
    public Observable<ResponseResult<VHGEnterActionEntity>> enter() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Only the current diagnoseRecordId is sent, so the cache must already hold the
                // record of this session.
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .build();
                return service.get(getActionPath("enter.do"), parameters);
            }
        }, VHGEnterActionEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<VehicleInfoEntity>>> searchVehicleEcu(String series) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("connectionType", connectionType())
                        .addParam("pid", pid())
                        .addParam("supplierType", 2)
                        .addParam("mcode", mcode())
                        .addParam("series", series)
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(searchVehicleEcu), parameters);
            }
        }, VehicleInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<EcuInfoEntity>>> searchEcu(String series) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("connectionType", connectionType())
                        .addParam("pid", pid())
                        .addParam("supplierType", 1)
                        .addParam("mcode", mcode())
                        .addParam("series", series)
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(searchEcu), parameters);
            }
        }, EcuInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<VHGConnectEcuEntity>> connectEcu(String ecuCode, Integer protocolId, Integer searchEcuId, String vehicleModel, String userName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("module", DetectionType.Diagnosis.ordinal())
                        .addParam("connectionType", connectionType())
                        .addParam("vin", vin())
                        .addParam("ein", ein())
                        .addParam("terminalType", terminalType())
                        .addParam("vehicleModel", vehicleModel)
                        .addParam("searchEcuId", searchEcuId)
                        .addParam("protocolId", protocolId)
                        .addParam("userName", userName)
                        .addParam("ecuCode", ecuCode)
                        .addParam("mcode", mcode())
                        .build();
                return service.get(getActionPath(connectEcu), parameters);
            }
        }, VHGConnectEcuEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<VHGBasicInfoEntity>>> getBasicInfo() {
        // getBasicInfo takes no arguments; every value that identifies the request (mcode, pid,
        // diagnoseRecordId, terminalType) comes from the cache, so it depends on a session already
        // stored there.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("terminalType", terminalType())
                        .build();
                return service.get(getActionPath(getBasicInfo), parameters);
            }
        }, VHGBasicInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(String idx) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("mcode", mcode())
                        .addParam("pid", pid())
                        .addParam("diagnoseRecordId", diagnoseRecordId())
                        .addParam("terminalType", terminalType())
                        .addParam("idx", idx)
                        .build();
                return service.get(getActionPath(getFaultCode), parameters);
            }
        }, DtcInfoEntity.class);
    }

}
