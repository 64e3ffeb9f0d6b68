package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Which client the app runs as: the technician at the vehicle or the remote expert.
 */
public enum ClientType {
    NONE,
    Technician,
    Expert
}
