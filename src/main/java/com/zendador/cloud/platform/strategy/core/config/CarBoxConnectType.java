package com.zendador.cloud.platform.strategy.core.config;

/**
 * How the app reaches the car box; the order matches BoxConnectType's.
 */
public enum CarBoxConnectType {
    WIFI,
    BLUETOOTH
}
