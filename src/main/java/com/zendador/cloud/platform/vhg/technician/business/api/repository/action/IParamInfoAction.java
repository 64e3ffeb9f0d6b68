/*
 * Declares one parameterless endpoint, getParamInfo.do under "rxd-biz-pre-diagnosis/paramInfo",
 * that returns a list of VHGParamInfoEntity in a ResponseResult inside an Observable.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "rxd-biz-pre-diagnosis/paramInfo")
public interface IParamInfoAction extends IVhgBaseAction{

    /**
     * Nothing is passed in here, unlike the monitor start in IParamMonitorAction, which takes vin,
     * connection type, ein and pid.
     */
    String getParamInfo = "getParamInfo.do";
    @RequestMethod(value = getParamInfo)
    Observable<ResponseResult<List<VHGParamInfoEntity>>> getParamInfo();


}
