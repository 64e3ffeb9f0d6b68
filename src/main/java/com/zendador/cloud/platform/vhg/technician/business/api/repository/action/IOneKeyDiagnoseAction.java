/*
 * Declares one parameterless endpoint, getVehicleDtcInfo.do under
 * "rxd-biz-pre-diagnosis/oneKeyDiagnose", that returns a VHGOneKeyDiagnoseEntity in a
 * ResponseResult inside an Observable.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;

import io.reactivex.Observable;

@RequestAction(value = "rxd-biz-pre-diagnosis/oneKeyDiagnose")
public interface IOneKeyDiagnoseAction extends IVhgBaseAction{

    String getVehicleDtcInfo = "getVehicleDtcInfo.do";
    /**
     * It takes no vin, unlike the fault-code reads in IFaultCodeAction and IAnnualSurveyVHGAction.
     */
    @RequestMethod(value = getVehicleDtcInfo)
    Observable<ResponseResult<VHGOneKeyDiagnoseEntity>> getVehicleDtcInfo();
}
