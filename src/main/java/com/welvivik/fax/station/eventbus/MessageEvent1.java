package com.welvivik.fax.station.eventbus;

/**
 * EventBus payload of the technical-support screens: a search key (empty when none) and the
 * message, the type of the tab ("0" in progress, "1" done) that the sender shows.
 */
public class MessageEvent1 {

    private final String searchKey;
    private final String message;

    public MessageEvent1(String searchKey, String message) {
        this.searchKey = searchKey;
        this.message = message;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getMessage() {
        return message;
    }
}
