package com.zendador.cloud.platform.strategy.core.config;

/**
 * The kind of car box that is connected.
 */
public enum CarBoxDeviceType {
    VCI,
    VHG
}
