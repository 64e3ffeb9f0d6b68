/*
 * Installs a listener on the HeaderBuilder singleton that adds the token, username and appType
 * headers to each request header map it is given. The setup itself lives in init_aroundBody0,
 * which NetworkInterceptInit$AjcClosure1 calls with the instance, context and join point. init
 * does not call that body directly; it only builds the join point and passes it to
 * InitializerAspect.networkInterceptInit.
 */
package com.privobex.ids.biz;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.CharsetHelper;
import com.zendador.cloud.platform.sdk.service.api.HeaderBuilder;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.privobex.fawjf.sdk.aop.InitializerAspect;
import com.privobex.ids.helper.SDKRegDataHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NetworkInterceptInit implements Initializer {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NetworkInterceptInit.java", NetworkInterceptInit.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "init", "com.privobex.ids.biz.NetworkInterceptInit",
                        "android.content.Context", "context", "", "void"), 19);
    }

    // Body of init, run on behalf of the initializer aspect
    static final void init_aroundBody0(NetworkInterceptInit init, Context context, JoinPoint point) {
        // The lambda runs on each header creation, so it reads the login data and app type again
        // every time instead of capturing them at setup. Each header is added only when its source
        // value is non-null and non-empty.
        HeaderBuilder.getInstance()
            .setOnHeaderCreateListener(headerMap -> {
                LoginInfoEntityPreferencesFactory folder = LoginInfoEntityPreferencesFactory.get();
                String token = folder.getToken();
                if (null != token && token.length() > 0) {
                    headerMap.put("token", token);
                }
                String userName = folder.getUserName();
                if (null != userName && userName.length() > 0) {
                    userName = CharsetHelper.encodeString(userName);
                    // If encoding returns null, the username header is still sent, with an empty
                    // value.
                    userName = null == userName ? "": userName;
                    headerMap.put("username", userName);
                }
                String appType = SDKRegDataHelper.getInstance().getAppType();
                if (null != appType && appType.length() > 0) {
                    headerMap.put("appType", appType);
                }
                return headerMap;
            });
    }

    @Override
    public void init(Context context) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, context);
            // Whether and when the listener gets installed depends on the aspect, because this
            // method never calls init_aroundBody0 itself.
            InitializerAspect.aspectOf().networkInterceptInit(point);
        } catch (Throwable thrown) {
            // Same unchecked rethrow as in CoreInit: any Throwable from the aspect propagates
            // unchanged.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
