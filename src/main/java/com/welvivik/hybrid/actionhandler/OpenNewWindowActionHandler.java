package com.welvivik.hybrid.actionhandler;

/**
 * The page asks to open a URL in a new window (action "openNewWindow").
 */
public interface OpenNewWindowActionHandler {
    void onOpenNewWindow(String url, String title, String tag);
}
