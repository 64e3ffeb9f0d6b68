/*
 * Implements the account upload call. It resolves ADD_SUSER with getActionPath, posts the two
 * names as a string map through service.post, and maps the reply with build to Void, so the result
 * carries no data object.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IAccountInfoAction;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class FAWAccountInfoActionImpl extends BaseClientApiAction implements IAccountInfoAction {
    @Override
    public Observable<ResponseResult<Void>> uploadAccountInfo(String accountName, String realName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath(ADD_SUSER);
                Map<String, String> params = new HashMap<>();
                // The key sent is suserName, not accountName. Keys and values go into the HashMap
                // unchanged, nulls included.
                params.put("suserName", accountName);
                params.put("realName", realName);
                return service.post(actionPath, params);
            }
        }, Void.class);
    }
}
