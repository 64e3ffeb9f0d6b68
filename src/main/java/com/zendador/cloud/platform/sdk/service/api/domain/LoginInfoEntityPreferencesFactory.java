/*
 * Keeps the signed-in user's login in one named preferences store and hands out one shared
 * instance of it. Each setter writes one key through applyTargetInfo, and each getter reads it
 * back as a String through obtainTargetInfo; both methods come from AbstractPreferencesFactory.
 */
package com.zendador.cloud.platform.sdk.service.api.domain;

import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

/**
 * The stored login: user name, password and token of the signed-in user.
 */
public class LoginInfoEntityPreferencesFactory extends AbstractPreferencesFactory {
    public static final String REAL_NAME = "login-info-settings";
    public static final String KEY_USER_NAME = "KEY_USER_NAME";
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String KEY_TOKEN = "KEY_TOKEN";

    /**
     * Volatile so that a thread that sees it non-null in get's unlocked first check also sees a
     * fully built instance.
     */
    private static volatile LoginInfoEntityPreferencesFactory sInstance;

    protected LoginInfoEntityPreferencesFactory() {
        super(getRealName(REAL_NAME, false));
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the inner check
     * stops two threads that both passed the outer one from each building an instance.
     */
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

    public void setUserName(String userName) {
        applyTargetInfo(KEY_USER_NAME, userName);
    }

    public String getUserName() {
        return obtainTargetInfo(KEY_USER_NAME, String.class);
    }

    public void setPassword(String password) {
        applyTargetInfo(KEY_PASSWORD, password);
    }

    public String getPassword() {
        return obtainTargetInfo(KEY_PASSWORD, String.class);
    }

    public void setToken(String token) {
        applyTargetInfo(KEY_TOKEN, token);
    }

    public String getToken() {
        return obtainTargetInfo(KEY_TOKEN, String.class);
    }
}
