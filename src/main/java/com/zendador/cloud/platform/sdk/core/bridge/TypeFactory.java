/*
 * Wraps Gson's TypeToken to produce Types for plain classes and for lists of a class.
 */
package com.zendador.cloud.platform.sdk.core.bridge;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Builds the Types that Gson reads generic values with.
 */
public final class TypeFactory {

    private TypeFactory() {
    }

    public static Type $Type(Class<?> cls) {
        return TypeToken.get(cls).getType();
    }

    /**
     * Example: $List(EcuInfoEntity.class) gives List<EcuInfoEntity>.
     */
    public static Type $List(Class<?> itemClass) {
        return TypeToken.getParameterized(List.class, itemClass).getType();
    }
}
