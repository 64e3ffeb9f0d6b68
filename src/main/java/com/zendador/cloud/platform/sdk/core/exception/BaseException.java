package com.zendador.cloud.platform.sdk.core.exception;

/**
 * Base of the program's exceptions; each tells its kind through getType().
 */
public abstract class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }

    public abstract ExceptionType getType();
}
