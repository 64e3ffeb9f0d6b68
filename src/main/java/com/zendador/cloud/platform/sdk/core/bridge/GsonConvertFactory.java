/*
 * Holds one process-wide Gson that, when writing, leaves out every field annotated GsonIgnore, and
 * wraps its toJson and fromJson calls.
 */
package com.zendador.cloud.platform.sdk.core.bridge;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;

import java.lang.reflect.Type;

/**
 * The shared Gson: fields marked GsonIgnore are not written.
 */
public class GsonConvertFactory {

    /**
     * Volatile so that the double-checked getInstance sees a fully built instance from any thread.
     */
    private static volatile GsonConvertFactory instance;

    private final Gson gson;

    /**
     * Public, so extra instances can be made; getInstance returns the shared one.
     */
    public GsonConvertFactory() {
        // The exclusion applies to serialization only: reading JSON still fills GsonIgnore fields
        // when their keys are present.
        gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(GsonIgnore.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists yet.
     */
    public static GsonConvertFactory getInstance() {
        if (instance == null) {
            synchronized (GsonConvertFactory.class) {
                if (instance == null) {
                    instance = new GsonConvertFactory();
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

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
