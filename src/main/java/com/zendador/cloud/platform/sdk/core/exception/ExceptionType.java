/*
 * Carries the name of an exception's kind, returned by both getTypeName() and toString().
 */
package com.zendador.cloud.platform.sdk.core.exception;

/**
 * Names the kind of a BaseException.
 */
public class ExceptionType {

    private final String name;

    public ExceptionType(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
