package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * What the client works on: a whole vehicle or an assembly (such as an engine on a test bench).
 */
public enum ClientFunctionMode {
    NONE,
    Vehicle,
    Assembly
}
