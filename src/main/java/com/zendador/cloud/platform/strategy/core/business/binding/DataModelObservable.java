/*
 * Wraps an RxJava Observable of DataModel subtypes in MutableObservable. The put factories build
 * the wrapper from an ObservableOnSubscribe, an existing Observable or an executor callback.
 * observeOn and subscribeOn go through transform. The execute overloads that take an observer
 * subscribe to the wrapped stream on the io scheduler, deliver on the Android main thread and
 * return the observer as the Disposable.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class DataModelObservable <M extends DataModel> extends MutableObservable<M> {

    protected DataModelObservable(io.reactivex.Observable<M> observable) {
        super(observable);
    }

    public static <M extends DataModel> DataModelObservable<M> put(ObservableOnSubscribe<M> subscribe) {
        return new DataModelObservable<>(io.reactivex.Observable.create(subscribe));
    }

    public static <M extends DataModel> DataModelObservable<M> put(io.reactivex.Observable<M> observable) {
        return new DataModelObservable<>(observable);
    }

    /**
     * The executor runs on subscription, not when put is called. A non-null result is emitted once,
     * then the stream completes.
     */
    public static <M extends DataModel> DataModelObservable<M> put(MutableObservable.OnExecutor<M> onExecutor) {
        return new DataModelObservable<M>(io.reactivex.Observable.create(emitter -> {
            if (onExecutor != null) {
                M model = onExecutor.execute();
                if (model != null) {
                    emitter.onNext(model);
                }
            }
            emitter.onComplete();
        }));
    }

    /**
     * Delivers on the given scheduler (Observable.observeOn on the wrapped stream).
     */
    public DataModelObservable<M> observeOn(io.reactivex.Scheduler scheduler) {
        return transform(observable -> observable.observeOn(scheduler));
    }

    /**
     * Subscribes on the given scheduler (Observable.subscribeOn on the wrapped stream).
     */
    public DataModelObservable<M> subscribeOn(io.reactivex.Scheduler scheduler) {
        return transform(observable -> observable.subscribeOn(scheduler));
    }

    @Override
    public DataModelObservable<M> transform(Function<io.reactivex.Observable<M>, io.reactivex.Observable<M>> function) {
        // The cast relies on the superclass transform returning an instance of this class.
        return (DataModelObservable<M>) super.transform(function);
    }

    @Override
    public M execute() {
        M model = super.execute();
        if (model == null) {
            // A null result is only reported by printing a stack trace; the null is still returned
            // to the caller.
            new NullPointerException("model is return null !").printStackTrace();
        }
        return model;
    }

    /**
     * unsubscribeOn(io) means disposing the observer from the main thread runs the stream's
     * teardown on io rather than on the main thread.
     */
    @Override
    public Disposable execute(DisposableObserver<M> observer) {
        get().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    public Disposable execute(DataModelObserver<M> observer) {
        get().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    /**
     * Wraps the consumer in a DataModelObserver whose accept hands each model to CommonUtils.
     * Errors therefore reach DataModelObserver.onError.
     */
    public Disposable execute(final ExecuteConsumer<M> consumer) {
        return execute(new DataModelObserver<M>() {
            @Override
            public void accept(M m) {
                CommonUtils.get().accept(consumer, m);
            }
        });
    }

}
