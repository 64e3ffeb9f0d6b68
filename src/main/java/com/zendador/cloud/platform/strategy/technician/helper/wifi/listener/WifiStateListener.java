/*
 * Listener for the WiFi switch: receives each state as a WifiState, or the error that occurred.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

/**
 * WiFi 开关状态监听
 */
public interface WifiStateListener {

    void onWifiStateChanged(WifiState wifiState);

    void onWifiError(Throwable throwable);
}
