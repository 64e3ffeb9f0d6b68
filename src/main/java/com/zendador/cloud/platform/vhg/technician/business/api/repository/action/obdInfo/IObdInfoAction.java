/*
 * Declares the remote OBD calls of a diagnosis session as RxJava observables, each wrapping a
 * ResponseResult of one entity or a list. The class-level RequestAction gives the path prefix and
 * each RequestMethod names the endpoint. VHGObdInfoActionImpl implements every method and resolves
 * the same endpoint names through getActionPath. Session values such as the record id come from
 * the base action, so callers pass only what varies per request.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IVhgBaseAction;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("rxd-biz-pre-diagnosis/remoteOBD")
public interface IObdInfoAction extends IVhgBaseAction {
    /**
     * enter has no constant, and its implementation repeats the literal, so both places must
     * change together.
     */
    @RequestMethod("enter.do")
    Observable<ResponseResult<VHGEnterActionEntity>> enter();

    /**
     * Fields in an interface are implicitly public static final, so these endpoint names are
     * shared constants that the implementation reads back when it builds the URL.
     */
    String searchVehicleEcu = "searchEcu.do";
    @RequestMethod(searchVehicleEcu)
    Observable<ResponseResult<List<VehicleInfoEntity>>> searchVehicleEcu(String series);

    /**
     * searchVehicleEcu and searchEcu share the path searchEcu.do; the implementation tells them
     * apart only by supplierType and by the type it parses the result into.
     */
    String searchEcu = "searchEcu.do";
    @RequestMethod(searchEcu)
    Observable<ResponseResult<List<EcuInfoEntity>>> searchEcu(String series);

    String connectEcu = "connectEcu.do";
    @RequestMethod(connectEcu)
    Observable<ResponseResult<VHGConnectEcuEntity>> connectEcu(String ecuCode, Integer protocolId, Integer searchEcuId, String vehicleModel, String userName);

    String getBasicInfo = "getOBDBasicInfo.do";
    @RequestMethod(getBasicInfo)
    Observable<ResponseResult<List<VHGBasicInfoEntity>>> getBasicInfo();

    String getFaultCode = "getOBDFaultCode.do";
    @RequestMethod(getFaultCode)
    Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(String idx);

}
