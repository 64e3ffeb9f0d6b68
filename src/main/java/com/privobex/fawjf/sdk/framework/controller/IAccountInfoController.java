/*
 * Declares the controller named "fawAccountInfoController", whose one call sends account info with
 * a signature and emits a result carrying no data.
 */
package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.sdk.knife.support.ISupportController;

import io.reactivex.Observable;

public interface IAccountInfoController extends ISupportController {
    String ControllerName = "fawAccountInfoController";

    Observable<ResponseResult<Void>> uploadAccountInfo(String accountInfo,String signature);
}
