package com.zendador.cloud.platform.sdk.carbox.core.executor;

import io.reactivex.Observable;

/**
 * Runs the executor on subscription and emits its result once.
 */
class CarBoxObservableDefaultImpl<Result> extends CarBoxObservable<Result> {

    CarBoxObservableDefaultImpl(OnExecutor<Result> onExecutor) {
        super(Observable.create(emitter -> {
            emitter.onNext(onExecutor.execute());
            emitter.onComplete();
        }));
    }
}
