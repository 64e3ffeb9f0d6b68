/*
 * Signals that no reply to a remote message arrived in time; getType() reports
 * RemoteMessageTimeout, with an optional cause.
 */
package com.zendador.cloud.platform.sdk.core.exception;

public class RemoteMessageTimeoutException extends BaseException {

    public RemoteMessageTimeoutException() {
        super("No reply to the remote message in time");
    }

    public RemoteMessageTimeoutException(Throwable throwable) {
        super("No reply to the remote message in time", throwable);
    }

    @Override
    public ExceptionType getType() {
        return new ExceptionType("RemoteMessageTimeout");
    }
}
