package com.zendador.cloud.platform.strategy.core.config;

/**
 * Whether parameters are listed for the working condition (ON) or all of them (OFF).
 */
public enum WorkConditionOption {
    ON,
    OFF
}
