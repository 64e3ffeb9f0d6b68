/*
 * Carries two strings, the ECU style and the ECU configuration, as a plain Serializable bean with
 * a getter and setter for each and no checks on their values.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import java.io.Serializable;

/**
 * The ECU style and configuration chosen on the remote side.
 */
public class RemoteEcuSytleEntity implements Serializable {
    private String ecuStyle;
    private String ecuConfig;

    public String getEcuStyle() {
        return ecuStyle;
    }

    public void setEcuStyle(String ecuStyle) {
        this.ecuStyle = ecuStyle;
    }

    public String getEcuConfig() {
        return ecuConfig;
    }

    public void setEcuConfig(String ecuConfig) {
        this.ecuConfig = ecuConfig;
    }
}
