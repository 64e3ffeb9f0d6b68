/*
 * Wraps RxJava interval and timer sources with millisecond defaults. The interval overloads all
 * end in the three-argument one, which turns ticks into a Flowable and delivers them on the
 * Android main thread. The timer overloads emit one value after the delay.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class ObservableHelper {
    public static Flowable<Long> interval() {
        // Default: first tick after 500 ms, then one tick every 2000 ms.
        return interval(500, 2000, TimeUnit.MILLISECONDS);
    }

    public static Flowable<Long> interval(long delay, long period) {
        return interval(delay, period, TimeUnit.MILLISECONDS);
    }

    public static Flowable<Long> interval(long delay, long period, TimeUnit unit) {
        // With prefetch 1 the main thread takes one tick at a time, and LATEST drops older ticks
        // that arrive while it is busy.
        return Observable.interval(delay, period, unit)
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread(), false, 1)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Long> timer() {
        return timer(1000, TimeUnit.MILLISECONDS);
    }

    public static Observable<Long> timer(long delay) {
        // Unlike the overload that takes a unit, this one adds no subscribeOn.
        return Observable.timer(delay, TimeUnit.MILLISECONDS);
    }

    public static Observable<Long> timer(long delay, TimeUnit unit) {
        return Observable.timer(delay, unit)
                .subscribeOn(Schedulers.io());
    }
}
