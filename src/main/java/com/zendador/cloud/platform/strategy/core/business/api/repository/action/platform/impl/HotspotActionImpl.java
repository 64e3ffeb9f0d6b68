/*
 * Looks up hotspot information by code from the platform API. It sends the code in a GET request
 * to the "get" action, built inside an anonymous RequestBuilder and parsed by the inherited build
 * into a HotspotInfoEntity.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePlatformApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IHotspotAction;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

@RequestAction("hotspot")
public class HotspotActionImpl extends BasePlatformApiAction implements IHotspotAction {

    @Override
    public Observable<ResponseResult<HotspotInfoEntity>> get(String code) {
        // The parameter is copied into a final local so that the anonymous RequestBuilder can
        // capture it.
        final String _code = code;
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder params = ParameterBuilder.create()
                        .addParam("code", _code);

                // Unlike the list actions, this one uses service.get rather than service.post.
                return service.get(getActionPath("get"), params.build());
            }
        }, HotspotInfoEntity.class);
    }

}
