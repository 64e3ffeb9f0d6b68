package com.welvivik.offline.utils.eventbus;

/**
 * Base type of the events posted through EventBusManager.
 */
public class EventBusEvent {
}
