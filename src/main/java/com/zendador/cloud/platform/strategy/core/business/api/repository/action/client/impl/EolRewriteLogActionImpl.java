/*
 * Sends a batch of EOL rewrite log entries in one request. The whole list is serialized into a
 * single JSON body and posted to the add action, and the reply is typed as a String result.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolRewriteLogAction;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class EolRewriteLogActionImpl extends BaseClientApiAction implements IEolRewriteLogAction {

    @Override
    public Observable<ResponseResult<String>> add(final List<EolRewriteLogEntity> list) {
        return build(new RequestBuilder<ResponseBody>() {
            @Override
            public Observable<ResponseBody> build() {
                // No size check is made here, so an empty list is sent like any other.
                RequestBody requestBody = createJson(list);
                return service.postJson(getActionPath("add"),requestBody);
            }
        },String.class);
    }
}
