package com.welvivik.hybrid.actionhandler;

/**
 * The page reports an analytics event (action "umengEvent").
 */
public interface UmengEventHandler {
    void onUmengEvent(String eventId, String label);
}
