/*
 * Immutable name/value pair. HttpRequest.encode URL-encodes both parts and treats a null value as
 * empty, while toString shows them unencoded.
 */
package com.infrastructure.net;

/**
 * One name=value parameter of a request.
 */
public class RequestParameter {

    private final String name;
    private final String value;

    public RequestParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
