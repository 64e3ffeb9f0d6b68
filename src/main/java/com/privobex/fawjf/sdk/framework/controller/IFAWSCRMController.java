/*
 * Declares the controller named "FAWSCRMController", marked with an empty request-action string.
 * Its one call takes a FawSCRMQueryParam and emits a ResponseResult that wraps a
 * FawSCRMQueryResult.
 */
package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.sdk.knife.support.ISupportController;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryParam;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryResult;

import io.reactivex.Observable;

@RequestAction("")
public interface IFAWSCRMController extends ISupportController {

    String ControllerName = "FAWSCRMController";

    Observable<ResponseResult<FawSCRMQueryResult>> getVINByOrderNumber(FawSCRMQueryParam fawSCRMQueryParam);
}
