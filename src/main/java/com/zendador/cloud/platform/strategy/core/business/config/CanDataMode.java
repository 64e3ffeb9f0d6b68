package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * How CAN data is shown: raw frames or decoded by a DBC file. One tab each, in this order.
 */
public enum CanDataMode {
    CAN("CAN"),
    DBC("DBC");

    private final String tabName;

    CanDataMode(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
}
