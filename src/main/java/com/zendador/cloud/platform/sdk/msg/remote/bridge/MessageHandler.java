package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/**
 * Routes received remote messages to the listeners registered for their controller and method.
 */
public final class MessageHandler {

    private MessageHandler() {
    }

    public static void registerListener(String controllerName, String methodName, OnMessageListener listener) {
        Handler.getInstance().registerMessageListener(controllerName, methodName, listener);
    }

    public static boolean unregisterListener(OnMessageListener listener) {
        return Handler.getInstance().unregisterMessageListener(listener);
    }

    /**
     * A call is keyed by its method, a reply (no method) by the operation it answers.
     */
    public static void distributeMessage(RemoteMessage message) {
        String methodName = message.getMethod();
        if (methodName == null || methodName.isEmpty()) {
            methodName = message.getOperation();
        }
        Handler.distributeMessage(message.getBean(), methodName, message);
    }
}
