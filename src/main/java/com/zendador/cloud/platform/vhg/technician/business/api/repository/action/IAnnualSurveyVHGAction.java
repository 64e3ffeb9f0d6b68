/*
 * Declares reactive endpoints under the "rxd-biz-pre-diagnosis/obd" path to list ECUs, connect to
 * one, start parameter monitoring and read fault codes. Each method returns an Observable of
 * ResponseResult, and the string constant beside each method is the endpoint name given to its
 * RequestMethod annotation. Unlike most sibling interfaces it does not extend IVhgBaseAction, so
 * it declares its own parameter-name keys.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectOBDEcuEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "rxd-biz-pre-diagnosis/obd")
public interface IAnnualSurveyVHGAction {

    String searchOBDEcu = "searchEcu.do";
    @RequestMethod(value = searchOBDEcu)
    Observable<ResponseResult<List<EcuInfoEntity>>> searchOBDEcu();


    String connectOBDEcu = "connectEcu.do";
    @RequestMethod(value = connectOBDEcu)
    Observable<ResponseResult<VHGConnectOBDEcuEntity>> connectOBDEcu();




    /**
     * Second connectOBDEcu overload: calling it with an ecuId selects connectEcuById.do, while the
     * no-argument form goes to connectEcu.do.
     */
    String connectEcuById = "connectEcuById.do";
    String SEARCH_ID = "searchId";
    String IDX = "idx";
    String CID = "cid";
    String MCODE = "mcode";
    String TERMINAL_TYPE = "terminalType";
    @RequestMethod(value = connectEcuById)
    Observable<ResponseResult<VHGConnectEcuEntity>> connectOBDEcu(int ecuId);




    String startParamMonitor = "startParamMonitor.do";
    @RequestMethod(value = startParamMonitor)
    Observable<ResponseResult<Object>> startParamMonitor(String vin);


    String getFaultCode = "getFaultCode.do";
    @RequestMethod(value = getFaultCode)
    Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(String vin);
}
