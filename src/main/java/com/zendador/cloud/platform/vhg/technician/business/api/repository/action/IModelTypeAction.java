/*
 * Declares a single endpoint, switchMode.do under "rxd-biz-pre-diagnosis/modelType", that takes a
 * mode string and answers with a String payload in a ResponseResult inside an Observable.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

@RequestAction(value = "rxd-biz-pre-diagnosis/modelType")
public interface IModelTypeAction extends IVhgBaseAction{

    String switchMode = "switchMode.do";
    @RequestMethod(value = switchMode)
    Observable<ResponseResult<String>> switchMode(String mode);
}
