package com.zendador.cloud.platform.strategy.core.config;

/**
 * How a module connects to the ECU: for diagnosis, for rewrite (flashing), or not at all.
 */
public enum EcuConnectMode {
    NOT_CONNECT,
    DIAGNOSIS,
    REWRITE
}
