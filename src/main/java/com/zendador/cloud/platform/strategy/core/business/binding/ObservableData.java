package com.zendador.cloud.platform.strategy.core.business.binding;

import java.util.Observable;

/**
 * Holds one value and hands each new value to its observers.
 */
public class ObservableData<T> extends Observable {

    private volatile T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        setChanged();
        notifyObservers(value);
    }
}
