/*
 * Adds the logged-in user's name and token, plus the common headers from HeaderBuilder, to each
 * outgoing OkHttp request. A single shared instance is created lazily by get(). intercept copies
 * the request's headers, overlays the common ones, then sets username and token only when the
 * value already present differs from the current login. The login is read afresh on each call, so
 * a change of user applies to the next request.
 */
package com.zendador.cloud.platform.strategy.core.business.api.interceptor;

import com.zendador.cloud.platform.sdk.core.bridge.CharsetHelper;
import com.zendador.cloud.platform.sdk.service.api.HeaderBuilder;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultUserInfoInterceptor implements Interceptor {

    public static final String USER_NAME = "username";
    public static final String TOKEN = "token";

    public String getUserName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    public String getUserToken() {
        return LoginInfoEntityPreferencesFactory.get().getToken();
    }


    /**
     * volatile lets the double-checked locking in get() publish a fully built instance. The field
     * and the constructor are protected, so subclasses can reach them.
     */
    protected static volatile DefaultUserInfoInterceptor INSTANCE;
    protected DefaultUserInfoInterceptor() {
    }
    public static DefaultUserInfoInterceptor get() {
        if( INSTANCE==null ) {
            synchronized (DefaultUserInfoInterceptor.class) {
                if( INSTANCE==null ) {
                    INSTANCE = new DefaultUserInfoInterceptor();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder headersBuilder = new Headers.Builder().addAll(request.headers());
        Map<String, String> resultMap = HeaderBuilder.getInstance().create();
        String userName = getUserName();
        String token = getUserToken();
        String userNameInHeader = null, tokenInHeader = null;
        if( resultMap!=null && resultMap.size()>0 ) {
            for (Map.Entry<String, String> entry : resultMap.entrySet()) {
                try {
                    // An entry that OkHttp rejects, such as a null value or a disallowed
                    // character, is skipped so one bad header does not fail the whole request.
                    headersBuilder.set(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                }
            }
            // The username is looked up in the merged headers, including ones the request already
            // had, but the token only in the common map. If the map is null or empty, both stay
            // null, so both headers are always set.
            userNameInHeader = headersBuilder.get(USER_NAME);
            tokenInHeader = resultMap.get(TOKEN);
        }
        if( userNameInHeader==null || !userNameInHeader.equals(userName) ) {
            if( userName!=null && !userName.isEmpty() ) {//编码以适应http中文头
                userName = CharsetHelper.encodeString(userName);
            }
            // A missing login name or token is sent as an empty header value rather than left out.
            headersBuilder.set(USER_NAME, userName==null?"":userName);
        }
        if( tokenInHeader==null || !tokenInHeader.equals(token) ) {
            headersBuilder.set(TOKEN, token==null?"":token);
        }
        return chain.proceed(request.newBuilder().headers(headersBuilder.build()).build());
    }
}
