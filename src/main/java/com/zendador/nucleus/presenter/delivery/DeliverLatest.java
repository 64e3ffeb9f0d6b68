/*
 * Pairs each item or error of the source with the current view through combineLatest. While a view
 * is attached, a new view or a new item each produce a Delivery. Completion is filtered out.
 */
package com.zendador.nucleus.presenter.delivery;

import com.zendador.nucleus.view.OptionalView;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Delivers the latest item (or the error) of the observable to the attached view, and again to
 * every view attached later.
 */
public class DeliverLatest<View, T> implements ObservableTransformer<T, Delivery<View, T>> {

    private final Observable<OptionalView<View>> view;

    public DeliverLatest(Observable<OptionalView<View>> view) {
        this.view = view;
    }

    @Override
    public ObservableSource<Delivery<View, T>> apply(Observable<T> observable) {
        Observable<Notification<T>> notifications = observable.materialize()
                .filter(notification -> !notification.isOnComplete());
        // Nothing emits until both streams have emitted. A null view maps to empty, which
        // concatMap drops, and when a view returns combineLatest pairs it with the latest
        // notification it holds.
        return Observable.combineLatest(view, notifications,
                (OptionalView<View> optionalView, Notification<T> notification) ->
                        optionalView.view == null
                                ? Observable.<Delivery<View, T>>empty()
                                : Observable.just(new Delivery<>(optionalView.view, notification)))
                .concatMap(delivery -> delivery);
    }
}
