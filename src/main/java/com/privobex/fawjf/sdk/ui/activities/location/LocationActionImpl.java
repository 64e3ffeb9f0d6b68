/*
 * Builds the two location API requests, held in one shared instance. getLocation sends latitude
 * and longitude as a parameter map to the "description" action path and asks for a String result.
 * uploadLocation posts an UploadLocationBean as the request body to the "report" path. Each
 * request is written as a RequestBuilder and handed, with the expected result class, to the
 * inherited build method.
 */
package com.privobex.fawjf.sdk.ui.activities.location;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class LocationActionImpl extends BaseSDKApiAction implements LocationInfoAction {

    /**
     * The holder class is loaded on the first get() call, so the instance is created lazily, and
     * JVM class initialization makes that creation thread-safe.
     */
    private static class Inner {
        private static final LocationActionImpl INSTANCE = new LocationActionImpl();
    }
    public static LocationActionImpl get() {
        return Inner.INSTANCE;
    }

    @Override
    public Observable<ResponseResult<String>> getLocation(String latitude, String longitude) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The coordinates are sent as the given strings, without parsing or range checks.
                Map<String, String> param = ParameterBuilder.create()
                        .addParam("latitude", latitude)
                        .addParam("longitude", longitude)
                        .build();
                return service.get(getActionPath("description"), param);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<Object>> uploadLocation(UploadLocationBean uploadLocationBean) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // Object.class means callers get a ResponseResult whose data has no specific type.
                return service.postBody(getActionPath("report"),uploadLocationBean);
            }
        },Object.class);
    }
}
