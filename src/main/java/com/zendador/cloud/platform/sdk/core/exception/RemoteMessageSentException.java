/*
 * Signals that a remote message could not be sent; getType() reports RemoteMessageSent, and a
 * cause may be attached.
 */
package com.zendador.cloud.platform.sdk.core.exception;

public class RemoteMessageSentException extends BaseException {

    public RemoteMessageSentException() {
        super("The remote message cannot be sent");
    }

    public RemoteMessageSentException(Throwable throwable) {
        super("The remote message cannot be sent", throwable);
    }

    @Override
    public ExceptionType getType() {
        return new ExceptionType("RemoteMessageSent");
    }
}
