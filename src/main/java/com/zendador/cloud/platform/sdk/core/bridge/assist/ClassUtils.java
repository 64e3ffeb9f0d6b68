package com.zendador.cloud.platform.sdk.core.bridge.assist;

import java.lang.reflect.Constructor;

public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * Creates an instance through the class's no-argument constructor, even a non-public one.
     */
    public static <T> T newInstance(Class<T> cls) throws Exception {
        Constructor<T> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
