/*
 * Listener told of each hotspot state change as a WifiApState, and of errors as a Throwable.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;

/**
 * 无线热点状态监听
 */
public interface WifiApStateListener {

    void onWifiApStateChanged(WifiApState state);

    void onWifiError(Throwable throwable);
}
