package com.zendador.cloud.platform.sdk.core.executor;

import com.zendador.cloud.platform.sdk.core.bridge.ObjectHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Holds an Rx Observable that transform/withScheduler replace in place; execute runs it either
 * blocking or with work on io and delivery on the Android main thread.
 */
public class MutableObservable<T> {

    public interface OnExecutor<T> {
        T execute();
    }

    private Observable<T> observable;

    protected MutableObservable(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> MutableObservable<T> create(ObservableOnSubscribe<T> source) {
        ObjectHelper.requireNonNull(source, "The source must not be null!");
        return new MutableObservable<T>(Observable.create(source));
    }

    public static <T> MutableObservable<T> create(Observable<T> observable) {
        ObjectHelper.requireNonNull(observable, "The observable must not be null!");
        return new MutableObservable<T>(observable);
    }

    /**
     * The callable runs on subscription; its result is emitted once, then the stream completes.
     */
    public static <T> MutableObservable<T> create(Callable<T> callable) {
        ObjectHelper.requireNonNull(callable, "The callable must not be null!");
        return new MutableObservable<T>(Observable.fromCallable(callable));
    }

    public Observable<T> get() {
        return observable;
    }

    /**
     * Work on io, delivery on the Android main thread.
     */
    public MutableObservable<T> withScheduler() {
        observable = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return this;
    }

    /**
     * If the function throws, the previous observable is kept.
     */
    public MutableObservable<T> transform(Function<Observable<T>, Observable<T>> function) {
        try {
            observable = function.apply(observable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Blocks until the first item.
     */
    public T execute() {
        return observable.blockingFirst();
    }

    public Disposable execute(DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    public Disposable execute(Consumer<? super T> onNext) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    public Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
