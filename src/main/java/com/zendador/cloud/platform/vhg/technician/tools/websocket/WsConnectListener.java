/*
 * Carries no error payload; callers learn only which of the two outcomes happened.
 */
package com.zendador.cloud.platform.vhg.technician.tools.websocket;

/**
 * WebSocket 连接结果：连上时 onConnected，连接断开或超时时 onDisconnect
 */
public interface WsConnectListener {

    void onConnected();

    void onDisconnect();
}
