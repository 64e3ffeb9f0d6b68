package com.zendador.cloud.platform.strategy.core.business.binding;

/**
 * Holds one value that can be replaced at any time.
 */
public class MutableData<T> {

    private volatile T value;

    public MutableData() {
    }

    public MutableData(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
