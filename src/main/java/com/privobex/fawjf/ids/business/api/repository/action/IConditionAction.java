/*
 * Declares one remote call that takes a vin and emits a ResponseResult wrapping a ConditionBean as
 * an RxJava Observable.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.business.api.domain.ConditionBean;

import io.reactivex.Observable;

@RequestAction("rxd-biz-pre-diagnosis/situation")
public interface IConditionAction {

    /**
     * The method annotation refers to this constant, so renaming the value changes the request
     * path.
     */
    String CHECK = "check.do";

    @RequestMethod(CHECK)
    Observable<ResponseResult<ConditionBean>> checkCondition(String vin);

}
