/*
 * Lazily creates one shared wrapper around a default Gson, using double-checked locking on a
 * volatile field, and passes JSON reading and writing on to it.
 */
package com.zendador.cloud.platform.sdk.carbox.core.bridge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that reads and writes the box's JSON.
 */
public class CarBoxGsonAssistant {

    private static volatile CarBoxGsonAssistant instance;

    /**
     * Default settings, built once with the single instance, so every user parses and writes the
     * same way.
     */
    private final Gson gson = new GsonBuilder().create();

    private CarBoxGsonAssistant() {
    }

    public static CarBoxGsonAssistant getInstance() {
        if (instance == null) {
            synchronized (CarBoxGsonAssistant.class) {
                if (instance == null) {
                    instance = new CarBoxGsonAssistant();
                }
            }
        }
        return instance;
    }

    public Gson gson() {
        return gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
