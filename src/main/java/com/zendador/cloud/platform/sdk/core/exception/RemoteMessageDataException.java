/*
 * Signals a remote message without usable data; getType() reports RemoteMessageData, and the
 * underlying cause may be attached.
 */
package com.zendador.cloud.platform.sdk.core.exception;

public class RemoteMessageDataException extends BaseException {

    public RemoteMessageDataException() {
        super("The remote message carries no usable data");
    }

    public RemoteMessageDataException(Throwable throwable) {
        super("The remote message carries no usable data", throwable);
    }

    @Override
    public ExceptionType getType() {
        return new ExceptionType("RemoteMessageData");
    }
}
