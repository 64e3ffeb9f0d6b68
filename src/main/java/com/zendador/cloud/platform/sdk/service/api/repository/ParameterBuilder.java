package com.zendador.cloud.platform.sdk.service.api.repository;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects request parameters as text, in the order they are added. A null value is sent as an
 * empty string.
 */
public class ParameterBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    protected ParameterBuilder() {
    }

    public static ParameterBuilder create() {
        return new ParameterBuilder();
    }

    public ParameterBuilder addParam(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public Map<String, String> build() {
        return params;
    }
}
