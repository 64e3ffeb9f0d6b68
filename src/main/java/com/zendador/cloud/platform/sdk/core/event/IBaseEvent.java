package com.zendador.cloud.platform.sdk.core.event;

import io.reactivex.functions.Consumer;

/**
 * A named event on a bus: subscribers register a consumer and get every value posted.
 */
public interface IBaseEvent<T> {

    void register(Object subscriber, Consumer<T> consumer);

    void unregister(Object subscriber);

    void post(T... values);
}
