package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The mode a parameter monitor is started in; the type code goes to the box.
 */
public enum ParameterMonitorType {
    GeneralMonitoring(0),
    DynamicTesting(1),
    ;

    private final int type;

    ParameterMonitorType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
