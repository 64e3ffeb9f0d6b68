package com.zendador.cloud.platform.strategy.core.modules.umeng.config;

/**
 * Kind of a tracked event. DEFAULT carries no id of its own, so the annotation's eventId or the
 * class name is used.
 */
public enum EventType {
    DEFAULT("");

    private final String eventId;

    EventType(String eventId) {
        this.eventId = eventId;
    }

    public String eventId() {
        return eventId;
    }
}
