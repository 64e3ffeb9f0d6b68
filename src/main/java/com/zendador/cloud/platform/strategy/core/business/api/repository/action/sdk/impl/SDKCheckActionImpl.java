/*
 * Builds the register request as a GET to the "register" action path with appId and packageName as
 * parameters. It passes the request to the inherited build together with PermissionEntity.class,
 * and the result is typed as a ResponseResult of that entity.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.PermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.ISDKCheckAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class SDKCheckActionImpl extends BaseSDKApiAction implements ISDKCheckAction {

    @Override
    public Observable<ResponseResult<PermissionEntity>> register(final String appId, final String packageName) {
        return build(new RequestBuilder() {

            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create()
                        .addParam("appId", appId)
                        .addParam("packageName", packageName);
                // The GET call runs inside build(), so no request is made until the inherited
                // build invokes this builder.
                return service.get(getActionPath("register"), builder.build());
            }
        }, PermissionEntity.class);
    }

}
