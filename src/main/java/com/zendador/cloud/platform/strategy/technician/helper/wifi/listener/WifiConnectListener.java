/*
 * Listener for joining a WiFi network: whether the network was added, the SSID on success, or the
 * error.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

/**
 * WiFi 连接监听：网络是否已添加、连接成功（SSID）或连接失败
 */
public interface WifiConnectListener {

    void onNetworkAdded(boolean isAdded);

    void onConnected(String SSID);

    void onConnectError(Throwable throwable);
}
