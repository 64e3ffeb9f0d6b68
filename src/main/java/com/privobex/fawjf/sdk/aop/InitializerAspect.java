/*
 * Hooks two platform startup calls through AspectJ advice. When the network intercept init method
 * runs, the around advice never calls proceed, so the method's own body is skipped and only a
 * header listener is registered on HeaderBuilder. Every header map that listener sees gets the
 * login token under "token-rxd" and, when it is set, the app type. After the core init method
 * finishes, the stored current user info is cleared. The single aspect instance is created in the
 * static initializer and handed out by aspectOf().
 */
package com.privobex.fawjf.sdk.aop;

import com.zendador.cloud.platform.sdk.service.api.HeaderBuilder;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;

import java.util.Map;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class InitializerAspect extends BaseAspect {

    /**
     * Single aspect instance, set once by postClinit() during class initialization and read by
     * aspectOf() and hasAspect().
     */
    public static InitializerAspect ajc$perSingletonInstance = null;

    // Replaces the network header setup: adds the login token and, if set, the app type
    @Around("networkInterceptInit()")
    public void networkInterceptInit(org.aspectj.lang.JoinPoint joinPoint) throws java.lang.Throwable {
        HeaderBuilder.getInstance().setOnHeaderCreateListener(new HeaderBuilder.OnHeaderCreateListener() {
            @Override
            public Map<String, String> onCreating(Map<String, String> headers) {
                String token = LoginInfoEntityPreferencesFactory.get().getToken();
                // A missing token is sent as an empty value instead of leaving the key out, so
                // every map this listener returns carries the token header.
                headers.put("token-rxd",token==null?"":token);

                String appType = SdkDataHelper.get().getAppType();
                // Unlike the token, a null or empty app type leaves the header out entirely.
                if (appType != null && !appType.isEmpty()) {
                    headers.put("appType",appType);
                }

                // The map passed in is filled in place and returned as the same object.
                return headers;
            }
        });
    }

    @After("coreInit()")
    public void coreInit(org.aspectj.lang.JoinPoint joinPoint) throws java.lang.Throwable {
        // As @After advice this runs whether CoreInit.init returned or threw, so the user info is
        // cleared even when init fails.
        CommonUtils.clearCurrentUserInfo();
    }

    @Pointcut("execution( * com.privobex.ids.biz.CoreInit.init(..))")
    public void coreInit() {
    }

    @Pointcut("execution( * com.privobex.ids.biz.NetworkInterceptInit.init(..))")
    public void networkInterceptInit() {
    }

    /**
     * Holds whatever postClinit() threw, and stays null when the instance was created.
     */
    private static Throwable initFailureCause = null;
    static {
        try {
            postClinit();
        } catch (Throwable ex) {
            // keep the cause; aspectOf() reports it in a NoAspectBoundException
            initFailureCause = ex;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new InitializerAspect();
    }

    /**
     * Throws only when the static initializer failed to create the instance.
     */
    public static InitializerAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.InitializerAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
