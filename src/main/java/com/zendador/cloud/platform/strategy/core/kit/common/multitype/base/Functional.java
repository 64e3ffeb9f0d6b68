package com.zendador.cloud.platform.strategy.core.kit.common.multitype.base;

/**
 * Small functional interfaces.
 */
public final class Functional {

    private Functional() {
    }

    /**
     * Does something with a value.
     */
    public interface Action<T> {
        void action(T value);
    }
}
