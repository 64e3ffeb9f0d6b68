/*
 * A key and value pair with final fields, read by MultipartFormRequestBuilder as one text field;
 * either one may be null.
 */
package com.zendador.cloud.platform.sdk.service.api.repository;

/**
 * One text field of a multipart form.
 */
public class Param {
    private final String key;
    private final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
