/*
 * Wraps an RxJava Observable so that SDK work can run either blocking or with a callback. The
 * factories check their arguments and build the concrete subclasses. transform replaces the
 * wrapped observable in place, while apply maps it into a new wrapper. subscribeOn and observeOn
 * only record schedulers, which are applied when one of the execute methods runs, so they can be
 * called in any order before execute. Errors are printed rather than thrown.
 */
package com.zendador.cloud.platform.sdk.carbox.core.executor;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

public abstract class CarBoxObservable<Result> {

    /**
     * Supplies the work whose return value the wrapped observable emits.
     */
    public interface OnExecutor<Result> {
        Result execute();
    }

    protected static void log(String msg){
        Log.d("CarBox", msg);
    }
    protected static void log(JsonFileType fileType, String msg){
        // In this format, %1s and %2s are minimum widths of 1 and 2 characters, not argument
        // indexes, so the file name and the message are inserted in order on separate lines. A
        // null fileType throws here.
        Log.d("CarBox", String.format("%1s\n%2s", fileType.getFileName(), msg));
    }

    /**
     * Reassigned by transform and by the blocking execute, so the wrapper's state changes over its
     * life.
     */
    Observable<Result> observable;

    protected CarBoxObservable(Observable<Result> observable){
        this.observable = observable;
    }

    public static <Result> CarBoxObservable<Result> createDefault(OnExecutor<Result> onExecutor){
        ObjectHelper.requireNonNull(onExecutor, "The onExecutor must not be null!");
        return new CarBoxObservableDefaultImpl<Result>(onExecutor);
    }

    /**
     * Both arguments are required; requireNonNull throws a NullPointerException carrying the given
     * message.
     */
    public static <Result extends JsonResult> CarBoxObservable<Result> createJsonFile(Class<Result> resultClass, OnExecutor<Integer> onExecutor){
        ObjectHelper.requireNonNull(resultClass, "The resultClass must not be null!");
        ObjectHelper.requireNonNull(onExecutor, "The onExecutor must not be null!");
        return new CarBoxObservableFileImpl<Result>(resultClass, onExecutor);
    }

    public Observable<Result> get(){
        return observable;
    }

    /**
     * If the function throws, the error is printed and the previous observable is kept. Returns
     * this so calls can be chained.
     */
    public CarBoxObservable<Result> transform(Function<Observable<Result>, Observable<Result>> function){
        try {
            observable = function.apply(observable);
        } catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The result is a new anonymous wrapper, so schedulers already set on this instance are not
     * carried over. An exception from the mapping function reaches subscribers as onError.
     */
    public <Target> CarBoxObservable<Target> apply(@NonNull Function<Result, Target> function){
        Observable<Target> observable = this.observable
                    .map(new Function<Result, Target>() {
                        @Override
                        public Target apply(Result result) throws Exception {
                            try{
                                return function.apply(result);
                            }catch (Exception e){
                                // a failed mapping is passed on as an error
                                throw e;
                            }
                        }
                    });

        return new CarBoxObservable<Target>(observable) {
        };
    }

    /**
     * Null means unset. The blocking execute then adds no scheduler, while the callback execute
     * falls back to defaults.
     */
    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;
    public CarBoxObservable<Result> subscribeOn(Scheduler scheduler){
        subscribeScheduler = scheduler;
        return this;
    }
    public CarBoxObservable<Result> observeOn(Scheduler scheduler){
        observeScheduler = scheduler;
        return this;
    }

    /**
     * Blocks until the first item arrives. It gives null on an error, or when nothing is emitted
     * because blockingFirst throws. The scheduler operators are written back into the field, so
     * each later call adds them again.
     */
    public Result execute(){
        Result obj = null;
        try{
            if(subscribeScheduler != null){
                observable = observable.subscribeOn(subscribeScheduler);
            }
            if(observeScheduler != null){
                observable = observable.observeOn(observeScheduler);
            }
            obj = observable.blockingFirst();
        } catch (Exception e){
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Defaults to subscribing on the io scheduler and delivering on the Android main thread, and
     * it returns without waiting. Errors are printed and the consumer is not called for them. The
     * stored observable is left unchanged.
     */
    public void execute(CarBoxResultConsumer<Result> consumer){
        try{
            observable.subscribeOn(subscribeScheduler == null ? Schedulers.io() : subscribeScheduler)
                    .observeOn(observeScheduler == null ? AndroidSchedulers.mainThread() : observeScheduler)
                    .subscribe(consumer, Throwable::printStackTrace);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
