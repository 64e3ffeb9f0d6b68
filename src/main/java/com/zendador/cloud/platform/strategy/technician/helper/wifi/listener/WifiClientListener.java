/*
 * Listener for hotspot client scans. It receives the scanned client list, whether the target
 * client has connected, and any error along the way.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.listener;

import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;

import java.util.List;

/**
 * 热点客户端扫描监听：扫描到的客户端列表，以及目标客户端是否已连上热点
 */
public interface WifiClientListener {

    void onClientList(List<WifiClientScanResultEntity> list);

    void onClientConnected(boolean isClientConnected);

    void onError(Throwable throwable);
}
