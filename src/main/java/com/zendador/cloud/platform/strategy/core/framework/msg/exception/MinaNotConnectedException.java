package com.zendador.cloud.platform.strategy.core.framework.msg.exception;

/**
 * Raised when a message is to be sent while the message server connection is down.
 */
public class MinaNotConnectedException extends Exception {

    public MinaNotConnectedException() {
        super("Message server not connected");
    }
}
