package com.zendador.cloud.platform.sdk.core.event;

import androidx.annotation.NonNull;

import com.zendador.sdk.rxbus.Bus;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.functions.Consumer;

/**
 * An event named "group@event" (or "its class@event", or its class name) on the program's bus; a subclass may route it
 * through another bus by overriding bus().
 */
public class BaseEventImpl<T> implements IBaseEvent<T> {

    private final String eventName;

    /**
     * An event named after its class.
     */
    protected BaseEventImpl() {
        this.eventName = getClass().getName();
    }

    public BaseEventImpl(@NonNull String event) {
        this.eventName = getClass().getName() + "@" + event;
    }

    public BaseEventImpl(@NonNull String group, @NonNull String event) {
        this.eventName = group + "@" + event;
    }

    protected Bus bus() {
        return BusProvider.getInstance();
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public void register(Object subscriber, Consumer<T> consumer) {
        bus().register(subscriber, eventName, consumer);
    }

    @Override
    public void unregister(Object subscriber) {
        bus().unregister(subscriber, eventName);
    }

    /**
     * Posts the first value, or null when none is given (post() for an event without data).
     */
    @SafeVarargs
    @Override
    public final void post(T... values) {
        bus().post(eventName, values != null && values.length > 0 ? values[0] : null);
    }
}
