package com.zendador.cloud.platform.sdk.core.executor;

import io.reactivex.functions.Consumer;

/**
 * Receives the result of an executed observable (see MutableObservable.execute).
 */
public interface ExecuteConsumer<T> extends Consumer<T> {
}
