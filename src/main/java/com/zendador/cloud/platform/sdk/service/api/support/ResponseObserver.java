/*
 * Converts every RxJava error through HttpExceptionEngine into an HttpRequestException for
 * subclasses; completion is a no-op unless overridden.
 */
package com.zendador.cloud.platform.sdk.service.api.support;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of a request that receives its failure as an {@link HttpRequestException}.
 */
public abstract class ResponseObserver<T> extends DisposableObserver<T> {

    /**
     * Final, so no subclass can bypass the conversion; subclasses implement the typed overload
     * below instead.
     */
    @Override
    public final void onError(Throwable e) {
        onError(HttpExceptionEngine.handleException(e));
    }

    protected abstract void onError(HttpRequestException exception);

    @Override
    public void onComplete() {
    }
}
