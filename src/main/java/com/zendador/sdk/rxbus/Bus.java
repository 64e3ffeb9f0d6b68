package com.zendador.sdk.rxbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on an Rx subject: a value posted under an event name reaches, on the posting thread,
 * every consumer registered for that name until its subscriber unregisters. Values may be null.
 */
public class Bus {

    private final Subject<Event> subject = PublishSubject.<Event>create().toSerialized();
    private final Map<Object, Map<String, Disposable>> subscriptions = new HashMap<>();

    /**
     * Registers the subscriber's consumer for the event; a second registration of the same
     * subscriber and event replaces the first.
     */
    @SuppressWarnings("unchecked")
    public <T> void register(Object subscriber, final String event, final Consumer<T> consumer) {
        Disposable disposable = subject
                .filter(e -> e.name.equals(event))
                .subscribe(e -> {
                    try {
                        consumer.accept((T) e.value);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
        Disposable previous;
        synchronized (subscriptions) {
            Map<String, Disposable> events = subscriptions.get(subscriber);
            if (events == null) {
                events = new HashMap<>();
                subscriptions.put(subscriber, events);
            }
            previous = events.put(event, disposable);
        }
        if (previous != null) {
            previous.dispose();
        }
    }

    public void post(String event, Object value) {
        subject.onNext(new Event(event, value));
    }

    /**
     * Ends the subscriber's registration for the event.
     */
    public void unregister(Object subscriber, String event) {
        Disposable disposable = null;
        synchronized (subscriptions) {
            Map<String, Disposable> events = subscriptions.get(subscriber);
            if (events != null) {
                disposable = events.remove(event);
                if (events.isEmpty()) {
                    subscriptions.remove(subscriber);
                }
            }
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Ends every registration of the subscriber.
     */
    public void unregister(Object subscriber) {
        List<Disposable> disposables = new ArrayList<>();
        synchronized (subscriptions) {
            Map<String, Disposable> events = subscriptions.remove(subscriber);
            if (events != null) {
                disposables.addAll(events.values());
            }
        }
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
    }

    private static final class Event {
        final String name;
        final Object value;

        Event(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
