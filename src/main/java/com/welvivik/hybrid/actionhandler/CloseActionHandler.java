package com.welvivik.hybrid.actionhandler;

/**
 * The page asks to close its window (action "close").
 */
public interface CloseActionHandler {
    void onActionClose();
}
