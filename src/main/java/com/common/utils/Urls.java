package com.common.utils;

/**
 * Keeps the server address of the older request path (com.welvivik.GlobalAddress, used by
 * com.welvivik.fax.station.engine.RemoteService) on the one the app uses and switches
 * (com.welvivik.mvp.GlobalAddress).
 */
public class Urls {

    private Urls() {
    }

    public static void check() {
        String current = com.welvivik.mvp.GlobalAddress.server_url;
        if (current != null && !current.equals(com.welvivik.GlobalAddress.server_url)) {
            com.welvivik.GlobalAddress.server_url = current;
            com.welvivik.fax.station.engine.RemoteService.reset();
        }
    }
}
