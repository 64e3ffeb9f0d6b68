/*
 * Declares fault-code endpoints under "rxd-biz-pre-diagnosis/faultCode". They cover entering the
 * section, reading the codes for a vin as a DtcInfoEntity list, fetching the detail of one code,
 * and clearing the codes for a vin. Each returns an Observable of ResponseResult.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGFaultCodeDetailEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "rxd-biz-pre-diagnosis/faultCode")
public interface IFaultCodeAction extends IVhgBaseAction{

    @RequestMethod(value = enter)
    Observable<ResponseResult<VHGEnterActionEntity>> enter();


    /**
     * Same endpoint name as IAnnualSurveyVHGAction.getFaultCode, but paired with a different
     * RequestAction path.
     */
    String getFaultCode = "getFaultCode.do";
    @RequestMethod(value = getFaultCode)
    Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(String vin);


    /**
     * The detail is requested by the dtcCode string alone, with no vin.
     */
    String getFaultCodeDetail = "getFaultCodeDetail.do";
    @RequestMethod(value = getFaultCodeDetail)
    Observable<ResponseResult<VHGFaultCodeDetailEntity>> getFaultCodeDetail(String dtcCode);


    String clearFaultCode = "clearFaultCode.do";
    @RequestMethod(value = clearFaultCode)
    Observable<ResponseResult<String>> clearFaultCode(String vin);


}
