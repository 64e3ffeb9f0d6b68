/*
 * Decides, for each failure on a request's error stream, whether to resubscribe after a delay or
 * end the stream. Each failure is first sorted by HttpExceptionEngine, so the error that finally
 * ends the stream is that HttpRequestException and not the raw throwable.
 */
package com.zendador.cloud.platform.sdk.service.api.func;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpErrorType;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Sends a request again after a time-out, up to {@link #DEFAULT_RETRY_COUNT} times, one
 * {@link #DEFAULT_RETRY_DELAY} ms apart; every other failure ends the request.
 */
public class RetryExceptionFunc implements Function<Observable<Throwable>, ObservableSource<?>> {
    public static final int DEFAULT_RETRY_COUNT = 2;
    public static final long DEFAULT_RETRY_DELAY = 1000L;

    private final int count;
    private final long delay;

    public RetryExceptionFunc() {
        this(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_DELAY);
    }

    public RetryExceptionFunc(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // A one-element array lets the lambda keep a count. It is created on every apply call, so
        // each call gets its own count. With the defaults, the third time-out in a row ends the
        // request: retried goes from 0 to 1 to 2, then fails the check.
        final int[] retried = {0};
        return errors.flatMap(throwable -> {
            HttpRequestException exception = HttpExceptionEngine.handleException(throwable);
            if (exception.getType() == HttpErrorType.TIMEOUT_ERROR && retried[0] < count) {
                retried[0]++;
                // The timer's single item makes the request resubscribe once delay milliseconds
                // have passed.
                return Observable.timer(delay, TimeUnit.MILLISECONDS);
            }
            return Observable.error(exception);
        });
    }
}
