package com.zendador.nucleus.presenter.delivery;

import io.reactivex.Notification;
import io.reactivex.functions.BiConsumer;

/**
 * One item or error of an observable, paired with the view it is delivered to.
 */
public final class Delivery<View, T> {

    private final View view;
    private final Notification<T> notification;

    public Delivery(View view, Notification<T> notification) {
        this.view = view;
        this.notification = notification;
    }

    /**
     * Hands an item to {@code onNext} and an error to {@code onError} (when given).
     */
    public void split(BiConsumer<View, T> onNext, BiConsumer<View, Throwable> onError) throws Exception {
        if (notification.isOnNext()) {
            onNext.accept(view, notification.getValue());
        } else if (onError != null && notification.isOnError()) {
            onError.accept(view, notification.getError());
        }
    }
}
