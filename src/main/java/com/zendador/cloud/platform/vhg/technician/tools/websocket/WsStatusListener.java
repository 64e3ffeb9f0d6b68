/*
 * Receives WsManager's connection events and text messages; WsManager calls every method on the
 * main thread.
 */
package com.zendador.cloud.platform.vhg.technician.tools.websocket;

import okhttp3.Response;

/**
 * WsManager 的连接状态与消息
 */
public interface WsStatusListener {

    void onOpen(Response response);

    void onMessage(String text);

    void onReconnect();

    void onClosed(int code, String reason);

    void onFailure(Throwable t, Response response);
}
