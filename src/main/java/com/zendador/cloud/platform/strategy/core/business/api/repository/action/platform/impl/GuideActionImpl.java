/*
 * Fetches guide information from the platform API and downloads guide files. get posts brand,
 * model, version and an optional language to the "get" action through an anonymous RequestBuilder,
 * which is passed to buildList with GuideInfoEntity as the element type. download is independent
 * of get and fetches the given URL directly.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePlatformApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IGuideAction;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

@RequestAction("guide")
public class GuideActionImpl extends BasePlatformApiAction implements IGuideAction {

    @Override
    public Observable<ResponseResult<List<GuideInfoEntity>>> get(final String brand, final String model, final String version, final String language) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("get");
                ParameterBuilder parameters = ParameterBuilder.create();
                parameters.addParam("brand",brand);
                parameters.addParam("model",model);
                parameters.addParam("version",version);
                // language is sent only when it is non-null and non-empty, so an empty string
                // leaves it out of the request entirely.
                if(language!=null&&language.length()>0){
                    parameters.addParam("language",language);
                }
                return service.post(actionPath, parameters.build());
            }
        }, GuideInfoEntity.class);
    }

    @Override
    public Observable<ResponseBody> download(String url) {
        // The url is passed to downloadFile as given, without getActionPath, so callers must
        // supply the complete location.
        return service.downloadFile(url);
    }
}
