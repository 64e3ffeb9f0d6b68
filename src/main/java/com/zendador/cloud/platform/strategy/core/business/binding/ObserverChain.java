/*
 * Runs stored Observables one after another. push adds a stream to the front and put adds one to
 * the back. execute empties the list from the front as it goes, subscribing to each stream only
 * after the previous one has emitted.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import com.zendador.cloud.platform.sdk.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.LinkedList;

public class ObserverChain {

    private final LinkedList<Observable<?>> storage = new LinkedList<>();

    public synchronized void push(Observable<?> e){
        storage.addFirst(e);
    }

    public synchronized void put(Observable<?> e){
        storage.addLast(e);
    }

    public int size() {
        return storage.size();
    }

    public synchronized Observable<?> peek() {
        return storage.getFirst();
    }

    public synchronized Observable<?> pop() {
        return storage.removeFirst();
    }

    public synchronized boolean isEmpty() {
        return storage.isEmpty();
    }

    @Override
    public String toString() {
        return storage.toString();
    }

    /**
     * For example, with [A, B] stored, A is popped and subscribed. A value from A pops and
     * subscribes B, and B's value finds the list empty and completes, which runs output. An error
     * from any stream also runs output. A synchronous exception instead emits the size taken at
     * start, which is only logged.
     */
    public Disposable execute(final Action output) {
        return Observable.<Integer>create(emitter -> {
            int size = storage.size();
            try {
                _execute(emitter);
            } catch (Exception e) {
                emitter.onNext(size);
            }
        }).subscribe(integer -> Logger.d("ObserverChain:" + integer), throwable -> output.run() , output::run);
    }

    private final void _execute(ObservableEmitter<Integer> emitter) throws Exception{
        if (!isEmpty()) {
            Observable<?> observable = peek();
            if (observable != null) {
                pop();
                observable.subscribe(object -> _execute(emitter), emitter::onError);
            }
        }else {
            emitter.onComplete();
        }
    }

}
