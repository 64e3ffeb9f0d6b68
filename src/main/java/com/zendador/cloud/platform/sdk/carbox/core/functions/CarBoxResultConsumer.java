package com.zendador.cloud.platform.sdk.carbox.core.functions;

import io.reactivex.functions.Consumer;

/**
 * Receives the result of a box action (see CarBoxObservable.execute).
 */
public interface CarBoxResultConsumer<T> extends Consumer<T> {
}
