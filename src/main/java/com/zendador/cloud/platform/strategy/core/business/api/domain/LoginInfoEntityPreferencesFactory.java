package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * The stored login of the signed-in user. The same store as the service API's factory, under
 * the strategy package.
 */
public class LoginInfoEntityPreferencesFactory
        extends com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory {

    private static volatile LoginInfoEntityPreferencesFactory sInstance;

    protected LoginInfoEntityPreferencesFactory() {
        super();
    }

    public static LoginInfoEntityPreferencesFactory get() {
        if (sInstance == null) {
            synchronized (LoginInfoEntityPreferencesFactory.class) {
                if (sInstance == null) {
                    sInstance = new LoginInfoEntityPreferencesFactory();
                }
            }
        }
        return sInstance;
    }
}
