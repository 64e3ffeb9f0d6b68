package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Whether the client works with the server (online) or alone (offline).
 */
public enum ConnectionMode {
    ONLINE_CONNECTION_MODE,
    OFFLINE_CONNECTION_MODE
}
