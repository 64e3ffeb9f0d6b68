package com.zendador.cloud.platform.sdk.carbox.core.executor;

import io.reactivex.Observable;

/**
 * Runs the executor on subscription and emits its result once; without the box library it ends
 * with an error.
 */
class CarBoxObservableDefaultImpl<Result> extends CarBoxObservable<Result> {

    CarBoxObservableDefaultImpl(OnExecutor<Result> onExecutor) {
        super(Observable.create(emitter -> {
            Result result;
            try {
                result = onExecutor.execute();
            } catch (UnsatisfiedLinkError e) {
                emitter.onError(new IllegalStateException("The box library is not loaded", e));
                return;
            }
            emitter.onNext(result);
            emitter.onComplete();
        }));
    }
}
