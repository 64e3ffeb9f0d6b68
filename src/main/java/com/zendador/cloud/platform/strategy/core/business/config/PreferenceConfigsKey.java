package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Keys of the values kept in the client's preferences.
 */
public enum PreferenceConfigsKey {
    CURRENT_USER_INFO,
    CURRENT_USER_LOGIN_INFO,
    CLIENT_VERSION,
    IS_FIRST_TIME
}
