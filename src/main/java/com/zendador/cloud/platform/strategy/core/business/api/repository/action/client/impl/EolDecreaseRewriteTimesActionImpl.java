/*
 * Asks the server to lower a rewrite count for a named user by a given number. It posts times and
 * cuserName as parameters to the decreaseRewriteTimes action and returns the reply as a String
 * result.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolDecreaseRewriteTimesAction;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class EolDecreaseRewriteTimesActionImpl extends BaseClientApiAction implements IEolDecreaseRewriteTimesAction {

    @Override
    public Observable<ResponseResult<String>> decreaseRewriteTimes(final String cuserName, final int times) {
        return build(new RequestBuilder<ResponseBody>() {
            @Override
            public Observable<ResponseBody> build() {
                // Unlike the log uploads, these values go through service.post as a parameter map
                // rather than a JSON body. times is passed as given, with no sign or range check
                // here.
                ParameterBuilder builder = ParameterBuilder.create();
                builder.addParam("times",times);
                builder.addParam("cuserName", cuserName);
                return service.post(getActionPath("decreaseRewriteTimes"), builder.build());
            }
        }, String.class);
    }
}
