package com.zendador.cloud.platform.strategy.core.modules.components.support.functions;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Hands every data model a controller's observable emits to a hook (apply, which calls accept)
 * before it reaches the subscriber. Used with DataModelObservable.transform so a delegate can
 * act on each result.
 */
public abstract class SupportDataModelFunc<M extends DataModel> implements Function<Observable<M>, Observable<M>> {

    @Override
    public Observable<M> apply(Observable<M> upstream) {
        return upstream.doOnNext(this::apply);
    }

    protected void apply(M model) {
        accept(model);
    }

    protected abstract void accept(M model);
}
