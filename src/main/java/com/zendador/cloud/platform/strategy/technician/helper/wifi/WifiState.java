/*
 * Maps the platform's WifiManager WIFI_STATE_* integers to enum values, each with a display text.
 * parseState scans the values in declaration order and returns the first whose code matches.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.net.wifi.WifiManager;

/**
 * Usage describe: wifi 的状态描述，state 为 WifiManager.WIFI_STATE_* 的值
 */
public enum WifiState {

    /**
     * 正在关闭WiFi
     */
    Disabling(WifiManager.WIFI_STATE_DISABLING, "正在关闭WiFi..."),

    /**
     * 已关闭WiFi
     */
    Disabled(WifiManager.WIFI_STATE_DISABLED, "已关闭WiFi!"),

    /**
     * 正在开启WiFi
     */
    Enabling(WifiManager.WIFI_STATE_ENABLING, "正在开启WiFi..."),

    /**
     * 已开启WiFi
     */
    Enabled(WifiManager.WIFI_STATE_ENABLED, "已开启WiFi!"),

    /**
     * 未知状态
     */
    Unknown(WifiManager.WIFI_STATE_UNKNOWN, "WiFi状态未知!")

    ;

    private int state;
    private String desc;

    WifiState(int state, String desc) {
        this.state = state;
        this.desc = desc;
    }

    public static WifiState parseState(int state) {
        for (WifiState wifiState : WifiState.values()) {
            if (wifiState.state == state) {
                return wifiState;
            }
        }
        // Any code not listed, such as -1, maps to Unknown rather than null, so callers need no
        // null check.
        return WifiState.Unknown;
    }

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }
}
