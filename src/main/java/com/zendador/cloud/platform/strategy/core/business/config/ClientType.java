package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Which client the app runs as: the technician at the vehicle or the remote expert. The value is
 * the business source name that starts a session client id ("EXPERT-device-user").
 */
public enum ClientType {
    NONE("NONE"),
    Technician("TECHNICIAN"),
    Expert("EXPERT");

    private final String value;

    ClientType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
