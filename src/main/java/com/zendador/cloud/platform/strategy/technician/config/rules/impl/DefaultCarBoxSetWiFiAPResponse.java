/*
 * Reply strings a car box sends after it is given hotspot details, each wrapped in a constant.
 */
package com.zendador.cloud.platform.strategy.technician.config.rules.impl;

public enum DefaultCarBoxSetWiFiAPResponse {

    INVALID("invalid"),

    SET_OK("SET:OK"),
    SET_FAILED("SET:FAILED"),
    SET_UNSUPPORT("SET:UNSUPPORT"),

    ;

    private String data;

    public String getData() {
        return data;
    }

    DefaultCarBoxSetWiFiAPResponse(String data) {
        this.data = data;
    }

    /**
     * Compares case-insensitively, so "set:ok" gives SET_OK; any unmatched or null reply becomes
     * INVALID, since equalsIgnoreCase(null) is false.
     */
    public static DefaultCarBoxSetWiFiAPResponse parseValue(String data) {
        DefaultCarBoxSetWiFiAPResponse[] values = DefaultCarBoxSetWiFiAPResponse.values();
        for (DefaultCarBoxSetWiFiAPResponse value : values) {
            if (value.data.equalsIgnoreCase(data)) {
                return value;
            }
        }

        return INVALID;
    }

}
