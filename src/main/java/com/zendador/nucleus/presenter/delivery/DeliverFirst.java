/*
 * Pairs the source's first item or error with the next non-null view the view stream emits, giving
 * one Delivery. Completion is filtered out, so an empty source delivers nothing.
 */
package com.zendador.nucleus.presenter.delivery;

import com.zendador.nucleus.view.OptionalView;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Delivers only the first item (or the error) of the observable, once, to the first view that is
 * attached.
 */
public class DeliverFirst<View, T> implements ObservableTransformer<T, Delivery<View, T>> {

    private final Observable<OptionalView<View>> view;

    public DeliverFirst(Observable<OptionalView<View>> view) {
        this.view = view;
    }

    @Override
    public ObservableSource<Delivery<View, T>> apply(Observable<T> observable) {
        // The inner take(1) stops after one view, so a view attached again later gets no repeat.
        return observable.materialize()
                .filter(notification -> !notification.isOnComplete())
                .take(1)
                .switchMap((Notification<T> notification) -> view
                        .filter(optionalView -> optionalView.view != null)
                        .take(1)
                        .map(optionalView -> new Delivery<>(optionalView.view, notification)));
    }
}
