/*
 * Replaces a failed stream with a source that fails at once with the HttpRequestException that
 * HttpExceptionEngine sorts the failure into, so subscribers see one exception type.
 */
package com.zendador.cloud.platform.sdk.service.api.func;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Turns any failure of a request into an {@link
 * com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException}.
 */
public class FailureResultFunc<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(HttpExceptionEngine.handleException(throwable));
    }
}
