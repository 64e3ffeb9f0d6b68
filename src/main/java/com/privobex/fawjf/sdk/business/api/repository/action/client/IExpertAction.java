/*
 * Declares one call with no arguments, viewBusiness, that yields a single ViewBusinessBean.
 * ExperterActionImpl serves it through its shared instance by posting an empty parameter map.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.business.api.domain.ViewBusinessBean;

import io.reactivex.Observable;

@RequestAction(value = "rxd-biz-base-info/experter")
public interface IExpertAction {

    String viewBusiness = "viewBusiness";

    /**
     * 在线专家模块展示内容接口
     */

    @RequestMethod(viewBusiness)
    Observable<ResponseResult<ViewBusinessBean>> viewBusiness();
}
