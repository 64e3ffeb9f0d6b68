/*
 * Declares endpoints under "rxd-biz-pre-diagnosis/paramMonitor" to enter the section and to start
 * and stop parameter monitoring. Each returns an Observable of ResponseResult.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGEnterActionEntity;

import io.reactivex.Observable;

@RequestAction(value = "rxd-biz-pre-diagnosis/paramMonitor")
public interface IParamMonitorAction extends IVhgBaseAction{

    @RequestMethod(value = enter)
    Observable<ResponseResult<VHGEnterActionEntity>> enter();


    /**
     * The Java method is named startMonitor, but the constant maps it to startParamMonitor.do. It
     * takes vin, a boxed connection type, ein and pid.
     */
    String startParamMonitor = "startParamMonitor.do";
    @RequestMethod(value = startParamMonitor)
    Observable<ResponseResult<String>> startMonitor(String vin,
                                                Integer connectionType,
                                                String ein,
                                                String pid);

    /**
     * Stopping needs only the vin.
     */
    String stopParamMonitor = "stopParamMonitor.do";
    @RequestMethod(value = stopParamMonitor)
    Observable<ResponseResult<String>> stopMonitor(String vin);


}
