/*
 * Wraps an RxJava Observable of API responses and runs it either blocking or asynchronously. Both
 * paths pass each item through SuccessResultFunc, hand errors to FailureResultFunc, and let
 * RetryExceptionFunc decide on resubscription, in that order. The blocking path turns every
 * failure into a RuntimeException whose cause is an HttpRequestException. The async path
 * subscribes on the io scheduler and delivers on the Android main thread. The Callback overload
 * adapts results to onSuccess and onFailure calls.
 */
package com.zendador.cloud.platform.sdk.service.api.manager;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpErrorType;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.func.FailureResultFunc;
import com.zendador.cloud.platform.sdk.service.api.func.RetryExceptionFunc;
import com.zendador.cloud.platform.sdk.service.api.func.SuccessResultFunc;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ServiceApiObservable<T> extends MutableObservable<T> {
    protected ServiceApiObservable(Observable<T> target) {
        super(target);
    }

    public static <T> ServiceApiObservable<T> put(Observable<T> target) {
        return new ServiceApiObservable<T>(target);
    }

    @Override
    public T execute() {
        try {
            // blockingFirst waits for the first item only; a stream that completes empty throws
            // NoSuchElementException, which ends up reported as UNKNOWN below.
            return this.get()
                    .map(new SuccessResultFunc<T>())
                    .onErrorResumeNext(new FailureResultFunc<T>())
                    .retryWhen(new RetryExceptionFunc())
                    .blockingFirst();
        } catch (Exception e) {
            e.printStackTrace();
            HttpRequestException exception = null;
            if (e instanceof HttpRequestException) {
                throw new RuntimeException(e);
            }

            // Also checks one level down, since blocking operators can wrap the original error in
            // a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof HttpRequestException) {
                throw new RuntimeException(cause);
            }

            // Any other failure, such as the NoSuchElementException from an empty stream, is
            // reported as an UNKNOWN HttpRequestException.
            exception = new HttpRequestException(e, HttpErrorType.UNKNOWN);
            throw new RuntimeException(exception);
        }
    }

    @Override
    public Disposable execute(DisposableObserver<T> consumer) {
        // Runs the same pipeline as the blocking execute. The request work runs on the io
        // scheduler, and the observer's callbacks run on the main thread.
        this.get()
            .map(new SuccessResultFunc<T>())
            .onErrorResumeNext(new FailureResultFunc<T>())
            .retryWhen(new RetryExceptionFunc())
            // 指定订阅线程
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            // 指定观察线程
            .observeOn(AndroidSchedulers.mainThread())
            // 添加订阅
            .subscribe(consumer);
        // A DisposableObserver is itself the Disposable for its subscription, so disposing the
        // returned value cancels the request.
        return consumer;
    }

    @Override
    @Deprecated
    public Disposable execute(Consumer<? super T> consumer) {
        return super.execute(consumer);
    }

    /**
     * A null listener is allowed, and results and errors are then dropped.
     */
    public Disposable execute(Callback<T> listener) {
        return execute(new ResponseObserver<T>() {
            @Override
            public void onNext(T bean) {
                if(listener != null) listener.onSuccess(bean);
            }

            @Override
            protected void onError(HttpRequestException ex) {
                if(listener != null) {
                    ErrorResult error = new ErrorResult(ex);
                    listener.onFailure(error);
                }
            }
        });
    }
}
