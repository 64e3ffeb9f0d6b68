/*
 * Lets subclasses alter each data model flowing through an Observable, applying the hook only when
 * their isMatch check passes.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public abstract class AbstractDataModelFunc<M extends DataModel> implements Function<Observable<M>, Observable<M>> {

    @Override
    public Observable<M> apply(Observable<M> observable) {
        // Checked once when the function is applied to the stream, not for each emitted model.
        if (isMatch()) {
            return observable.map(model -> {
                // A failing hook is only printed, so the model is still emitted and the stream
                // keeps going.
                try {
                    apply(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return model;
            });
        }
        return observable;
    }

    protected abstract boolean isMatch();

    protected abstract void apply(M dataModel);

    protected M copyModel(M dataModel) {
        return ObservableModelAssistant.copyModel(dataModel);
    }
}
