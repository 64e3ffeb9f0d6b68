/*
 * Wraps EventBus's default instance. register and unregister first check isRegistered, so repeated
 * or unmatched calls do nothing, and post delivers an event to that instance's subscribers.
 */
package com.welvivik.offline.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus's default instance); registering twice is harmless.
 */
public class EventBusManager {

    private EventBusManager() {
    }

    public static void register(Object subscriber) {
        // EventBus itself throws when a subscriber registers twice, so the check keeps a second
        // register from failing.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
