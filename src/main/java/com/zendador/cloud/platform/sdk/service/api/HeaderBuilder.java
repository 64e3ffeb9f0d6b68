/*
 * A lazily created, process-wide holder of request header pairs. Callers add headers over time,
 * and create() hands them out. When a listener is registered, the headers go through it first, and
 * it may return a changed or different map.
 */
package com.zendador.cloud.platform.sdk.service.api;

import java.util.HashMap;
import java.util.Map;

public class HeaderBuilder {
    private static volatile HeaderBuilder INSTANCE;

    /**
     * Double-checked locking on the volatile field builds at most one instance, even when threads
     * race on first use.
     */
    public static HeaderBuilder getInstance() {
        if (INSTANCE == null) {
            synchronized (HeaderBuilder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HeaderBuilder();
                }
            }
        }
        return INSTANCE;
    }

    private Map<String, String>         headerMap;
    private OnHeaderCreateListener     listener;

    private HeaderBuilder() {
        headerMap = new HashMap<>();
    }

    public void setOnHeaderCreateListener(OnHeaderCreateListener listener) {
        this.listener = listener;
    }

    public void addHeader(String key, String value) {
        // A repeated key overwrites the earlier value.
        headerMap.put(key, value);
    }

    /**
     * Without a listener this returns the internal map itself, so later addHeader calls and any
     * caller edits show up in every map handed out.
     */
    public Map<String, String> create() {
        if (listener != null) {
            return listener.onCreating(headerMap);
        }
        return headerMap;
    }

    public interface OnHeaderCreateListener {
        Map<String, String> onCreating(Map<String, String> headers);
    }
}
