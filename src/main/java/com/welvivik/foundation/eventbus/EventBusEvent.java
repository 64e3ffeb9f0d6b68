package com.welvivik.foundation.eventbus;

/**
 * Base type of the events posted through EventBusManager.
 */
public class EventBusEvent {
}
