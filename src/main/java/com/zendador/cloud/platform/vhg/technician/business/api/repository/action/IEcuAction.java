/*
 * Declares endpoints under "rxd-biz-pre-diagnosis/ecu" that list ECUs as EcuInfoEntity, list
 * vehicles as VehicleInfoEntity, and connect to one ECU, returning a VHGConnectEcuEntity. Each
 * returns an Observable of ResponseResult, and the string constant above each method is the
 * endpoint name its RequestMethod annotation carries.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "rxd-biz-pre-diagnosis/ecu")
public interface IEcuAction extends IVhgBaseAction{

    String getAllEcu = "getAllEcu.do";
    @RequestMethod(value = getAllEcu)
    Observable<ResponseResult<List<EcuInfoEntity>>> getAllEcu();

    String getAllVehicle = "getAllVehicle.do";
    @RequestMethod(value = getAllVehicle)
    Observable<ResponseResult<List<VehicleInfoEntity>>> getAllVehicle();


    String connectEcu = "connectEcu.do";
    /**
     * connectEcu takes vin, ein and pid strings plus the ECU id. connectionType is a boxed
     * Integer, so null can be passed for it, while ecuId is a primitive int and cannot be null.
     */
    @RequestMethod(value = connectEcu)
    Observable<ResponseResult<VHGConnectEcuEntity>> connectEcu(String vin,
                                                               Integer connectionType,
                                                               String ein,
                                                               String pid,
                                                               int ecuId);
}
