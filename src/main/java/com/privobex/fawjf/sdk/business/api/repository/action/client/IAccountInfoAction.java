/*
 * Declares the single addSuser call under the suser action. It sends an account name and a real
 * name and expects a result with no payload. FAWAccountInfoActionImpl resolves ADD_SUSER through
 * getActionPath.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

@RequestAction(value = "suser")
public interface IAccountInfoAction {

    String ADD_SUSER = "addSuser";

    /**
     * 该消息用于上传小程序账号信息
     */
    @RequestMethod(ADD_SUSER)
    Observable<ResponseResult<Void>> uploadAccountInfo(String accountName, String realName);
}
