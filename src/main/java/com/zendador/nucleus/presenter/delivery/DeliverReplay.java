/*
 * Records every item and error of the source in a ReplaySubject. Each non-null view the view
 * stream emits gets the whole record replayed as Deliveries. Completion is filtered out.
 */
package com.zendador.nucleus.presenter.delivery;

import com.zendador.nucleus.view.OptionalView;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Delivers every item (and the error) of the observable to the attached view, and replays all of
 * them to every view attached later.
 */
public class DeliverReplay<View, T> implements ObservableTransformer<T, Delivery<View, T>> {

    private final Observable<OptionalView<View>> view;

    public DeliverReplay(Observable<OptionalView<View>> view) {
        this.view = view;
    }

    @Override
    public ObservableSource<Delivery<View, T>> apply(Observable<T> observable) {
        final ReplaySubject<Notification<T>> subject = ReplaySubject.create();
        // Subscribed as soon as apply runs, so items are recorded before the result is subscribed.
        // The doOnDispose below ends this subscription.
        final Disposable disposable = observable.materialize()
                .filter(notification -> !notification.isOnComplete())
                .subscribe(subject::onNext, subject::onError);
        // switchMap drops the old view's replay, and never() keeps the result open while no view
        // is attached.
        return view.switchMap(optionalView -> optionalView.view == null
                        ? Observable.<Delivery<View, T>>never()
                        : subject.map(notification -> new Delivery<>(optionalView.view, notification)))
                .doOnDispose(disposable::dispose);
    }
}
