package com.zendador.cloud.platform.sdk.core.bridge.remote;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/**
 * Receives the remote messages addressed to one controller method.
 */
public interface OnMessageListener {

    void onMessage(RemoteMessage message);
}
