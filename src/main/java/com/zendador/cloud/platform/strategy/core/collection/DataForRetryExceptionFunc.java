package com.zendador.cloud.platform.strategy.core.collection;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Sends a data collection request again after any failure, up to count times, delay ms apart;
 * then the last failure ends it.
 */
public class DataForRetryExceptionFunc implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int count;
    private final long delay;

    public DataForRetryExceptionFunc(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        final int[] retried = {0};
        return errors.flatMap(throwable -> {
            if (retried[0] < count) {
                retried[0]++;
                return Observable.timer(delay, TimeUnit.MILLISECONDS);
            }
            return Observable.error(throwable);
        });
    }
}
