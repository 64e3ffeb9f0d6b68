package com.zendador.cloud.platform.strategy.core.config;

/**
 * China emission stage of the vehicle's ECUs: 国五 (G5) or 国六 (G6).
 */
public enum EmissionRegulation {
    STAGE_G5,
    STAGE_G6
}
