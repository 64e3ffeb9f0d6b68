/*
 * Lazily created singleton that hands out request actions for the variance service. Submit and
 * check-out share one private path. It posts the entity's toHttpJsonVariance JSON as an
 * application/json body to the named action path and reads the reply as a String inside
 * ResponseResult. The JSON is read from the entity inside RequestBuilder.build, not when submit or
 * checkOut is called.
 */
package com.zendador.cloud.platform.strategy.technician.helper.api;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Server side of the variance (difference) records: submitting a record and checking it out,
 * both as the record's {"data":{...}} JSON.
 */
public class VarianceHttpManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile VarianceHttpManager mInstance;

    public static VarianceHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (VarianceHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new VarianceHttpManager();
                }
            }
        }
        return mInstance;
    }

    private final ApiProvider apiProvider = new ApiProvider();

    private VarianceHttpManager() {
    }

    public ApiProvider getApiProvider() {
        return apiProvider;
    }

    public static class ApiProvider {
        public VarianceAction varianceAction() {
            // Each call returns a new action object; none is cached.
            return new VarianceAction();
        }
    }

    @RequestAction("variance")
    public static class VarianceAction extends BaseSDKApiAction {

        /**
         * The charset in the media type makes RequestBody.create encode the JSON as UTF-8.
         */
        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        public Observable<ResponseResult<String>> submit(VarianceInfoEntity varianceInfoEntity) {
            // The action names "submit" and "checkOut" go to getActionPath under this class's
            // "variance" request action.
            return post("submit", varianceInfoEntity);
        }

        public Observable<ResponseResult<String>> checkOut(VarianceInfoEntity varianceInfoEntity) {
            return post("checkOut", varianceInfoEntity);
        }

        private Observable<ResponseResult<String>> post(String action, VarianceInfoEntity varianceInfoEntity) {
            return build(new RequestBuilder() {
                @Override
                public Observable<ResponseBody> build() {
                    String json = varianceInfoEntity.getVarianceJsonEntity().toHttpJsonVariance();
                    return service.postJson(getActionPath(action), RequestBody.create(JSON, json));
                }
            }, String.class);
        }
    }
}
