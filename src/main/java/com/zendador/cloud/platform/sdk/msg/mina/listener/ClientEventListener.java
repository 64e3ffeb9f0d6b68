/*
 * Callbacks over a session's life: created, connecting or reconnecting, connected, disconnected,
 * errors, each message received or sent.
 */
package com.zendador.cloud.platform.sdk.msg.mina.listener;

/**
 * Events of the message server connection.
 */
public interface ClientEventListener {

    void onSessionCreated();

    void onSessionConnecting(boolean isReConnecting);

    void onSessionConnected();

    void onSessionDisconnected(boolean isNormal);

    void onExceptionCaught(Throwable cause);

    void onMessageReceived(Object message);

    void onMessageSent(Object message);
}
