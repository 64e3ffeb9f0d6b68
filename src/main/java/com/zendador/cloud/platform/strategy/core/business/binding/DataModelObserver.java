/*
 * Observer that forwards each model to accept and ignores completion. It turns any error into a
 * thrown RuntimeException after printing the error's stack trace.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import io.reactivex.observers.DisposableObserver;

public abstract class DataModelObserver<M extends DataModel> extends DisposableObserver<M> {

    @Override
    public void onNext(M model) {
        accept(model);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        throw new RuntimeException(e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void accept(M model);
}
