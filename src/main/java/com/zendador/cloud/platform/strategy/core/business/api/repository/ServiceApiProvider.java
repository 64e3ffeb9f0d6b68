/*
 * Hands out one shared instance and, through it, the six server API providers that the strategy
 * screens call. Each provider method makes its default implementation on the first call and
 * returns the same object afterwards, so callers can fetch a provider every time rather than keep
 * it.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository;

import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IConditionApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IDataApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IHtmlPageProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IPlatformApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.ISDKApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultConditionApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultDataApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultHtmlPageProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultPlatformApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultSDKApiProvider;

/**
 * The one entry to the server APIs of the strategy screens; each provider is made on first use
 * and kept.
 */
public class ServiceApiProvider {

    /**
     * volatile, together with the second null check inside the lock, makes threads that race on
     * the first call build only one instance and see it fully made.
     */
    private static volatile ServiceApiProvider mInstance;

    /**
     * The first check skips the lock once the instance exists; only calls made before that point
     * synchronize on the class.
     */
    public static ServiceApiProvider getInstance() {
        if (mInstance == null) {
            synchronized (ServiceApiProvider.class) {
                if (mInstance == null) {
                    mInstance = new ServiceApiProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each field stays null until its method first runs. Read them only through those methods,
     * which create the provider on demand.
     */
    private volatile IClientApiProvider clientApiProvider;
    private volatile IConditionApiProvider conditionApiProvider;
    private volatile IDataApiProvider dataApiProvider;
    private volatile IHtmlPageProvider htmlPageProvider;
    private volatile IPlatformApiProvider platformApiProvider;
    private volatile ISDKApiProvider sdkApiProvider;

    /**
     * Synchronized on this object, so the null check and the creation happen as one step and two
     * threads cannot each make a provider. The same lock guards all six methods, so a slow first
     * creation of one provider holds up calls for the others.
     */
    public synchronized IClientApiProvider clientApiProvider() {
        if (clientApiProvider == null) {
            clientApiProvider = new DefaultClientApiProvider();
        }
        return clientApiProvider;
    }

    public synchronized IConditionApiProvider conditionApiProvider() {
        if (conditionApiProvider == null) {
            conditionApiProvider = new DefaultConditionApiProvider();
        }
        return conditionApiProvider;
    }

    public synchronized IDataApiProvider dataApiProvider() {
        if (dataApiProvider == null) {
            dataApiProvider = new DefaultDataApiProvider();
        }
        return dataApiProvider;
    }

    public synchronized IHtmlPageProvider htmlPageProvider() {
        if (htmlPageProvider == null) {
            htmlPageProvider = new DefaultHtmlPageProvider();
        }
        return htmlPageProvider;
    }

    public synchronized IPlatformApiProvider platformApiProvider() {
        if (platformApiProvider == null) {
            platformApiProvider = new DefaultPlatformApiProvider();
        }
        return platformApiProvider;
    }

    public synchronized ISDKApiProvider sdkApiProvider() {
        if (sdkApiProvider == null) {
            sdkApiProvider = new DefaultSDKApiProvider();
        }
        return sdkApiProvider;
    }
}
