package com.welvivik.hybrid.actionhandler;

/**
 * The page asks to go back (action "back").
 */
public interface GobackActionHandler {
    void onActionGoBack();
}
