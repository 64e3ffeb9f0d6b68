/*
 * Signals that the protocol configuration database could not be set up; getType() reports
 * DataBaseInit, and a cause may be attached.
 */
package com.zendador.cloud.platform.sdk.core.exception;

public class DataBaseInitException extends BaseException {

    public DataBaseInitException() {
        super("The protocol configuration database cannot be initialised");
    }

    public DataBaseInitException(Throwable throwable) {
        super("The protocol configuration database cannot be initialised", throwable);
    }

    @Override
    public ExceptionType getType() {
        return new ExceptionType("DataBaseInit");
    }
}
