/*
 * Declares two one-key diagnosis calls: a simulated VHG call with no arguments and a UDS call
 * keyed by vin. Each emits its own result entity inside a ResponseResult.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;
import com.privobex.fawjf.ids.business.api.domain.UdsOneKeyDiagnoseEntity;

import io.reactivex.Observable;

@RequestAction("rxd-biz-pre-diagnosis/oneKeyDiagnose")
public interface IOneKeyDiagnoseAction {

    /**
     * The constant names match the method names, so inside the interface each annotation refers to
     * the String constant.
     */
    String simulateVehicleDtcInfo = "simulateVehicleDtcInfo.do";
    String udsVehicleDtcInfo = "udsGetVehicleDtcInfo.do";

    /**
     * VHG 模拟工况一键诊断
     */
    @RequestMethod(simulateVehicleDtcInfo)
    Observable<ResponseResult<VHGOneKeyDiagnoseEntity>> simulateVehicleDtcInfo();

    /**
     * UDS 一键诊断
     */
    @RequestMethod(udsVehicleDtcInfo)
    Observable<ResponseResult<UdsOneKeyDiagnoseEntity>> udsVehicleDtcInfo(String vin);

}
