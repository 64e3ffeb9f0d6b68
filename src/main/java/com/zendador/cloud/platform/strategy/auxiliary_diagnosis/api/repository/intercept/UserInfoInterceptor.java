/*
 * Adds the current user's token and user name to outgoing OkHttp requests as headers. It reads the
 * stored LoginInfoEntity from PreferenceSettings and, for each value that is missing there, falls
 * back to LoginInfoEntityPreferencesFactory. Requests that already carry the header tested at the
 * start go through unchanged.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.intercept;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取用户信息 请求添加拦截器  用户token   账号名
 */

public class UserInfoInterceptor implements Interceptor {

    public final static String USER_TOKEN = "token";
    public final static String USER_NAME = "username";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Such requests skip the preference lookup and keep their headers as sent.
        if (request.header("") != null) {
            return chain.proceed(request);
        }

        LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        String token = null;
        String userName = null;
        if (loginInfoEntity != null) {
            token = loginInfoEntity.token;
            userName = loginInfoEntity.userName;
        }
        // header() replaces any existing token or username header. Concatenating with an empty
        // string makes a fallback value a String, with null becoming the text "null".
        return chain.proceed(request.newBuilder()
                .header(USER_TOKEN, token == null ? ("" + LoginInfoEntityPreferencesFactory.get().getToken()) : token)
                .header(USER_NAME, userName == null ? ("" + LoginInfoEntityPreferencesFactory.get().getUserName()) : userName)
                .build());
    }
}
