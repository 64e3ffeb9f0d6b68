/*
 * Declares the single token call of the app-management service, with its path pieces supplied by
 * the two annotations.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.business.api.domain.RctTokenBean;

import io.reactivex.Observable;

@RequestAction("/rxd-biz-base-info/AppManage")
public interface IAppManageAction {
    /**
     * Also read by AppManageActionImpl to build its post path, so one edit changes both.
     */
    String RONG_CLOUD_TOKEN = "Rong/getRToken";

    @RequestMethod(RONG_CLOUD_TOKEN)
    Observable<ResponseResult<RctTokenBean>> getRongCloudToken();
}
