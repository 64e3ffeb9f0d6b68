/*
 * Keeps one shared client for RTC settings and tokens, reached through get(). getConfig fetches an
 * RtcConfigEntity and createToken fetches a token string, and both use HTTP GET through the
 * service.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RtcConfigEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IRtcConfigAction;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class RtcConfigActionImpl extends BaseClientApiAction implements IRtcConfigAction {

    /**
     * Shared instance; it is volatile so that a thread seeing it non-null also sees it fully
     * constructed under double-checked locking.
     */
    protected static volatile RtcConfigActionImpl INSTANCE = null;
    public static RtcConfigActionImpl get() {
        // The outer check skips locking once the instance exists; the inner check, made inside the
        // lock, stops two threads that both saw null from creating two instances.
        if(INSTANCE == null) {
            synchronized (RtcConfigActionImpl.class) {
                if(INSTANCE == null) {
                    INSTANCE = new RtcConfigActionImpl();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Private so that instances come only from get().
     */
    private RtcConfigActionImpl() { }

    @Override
    public Observable<ResponseResult<RtcConfigEntity>> getConfig() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();
                // No parameters are added, so the request carries an empty parameter map.
                return service.get(getActionPath("getConfig"), builder.build());
            }
        }, RtcConfigEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> createToken(final String accountId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder builder = ParameterBuilder.create();
                // A null or empty accountId falls back to the base class's user name; for example,
                // createToken("") asks for a token for the current user.
                builder.addParam("accountId", TextUtils.isEmpty(accountId) ? getUserName(): accountId);
                return service.get(getActionPath("createToken"), builder.build());
            }
        }, String.class);
    }
}
