package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * The kind of detection the user started: diagnosis or rewrite (flashing).
 */
public enum DetectionType {
    NONE,
    Diagnosis,
    Rewrite
}
