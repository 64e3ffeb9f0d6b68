package com.welvivik.hybrid.actionhandler;

/**
 * The page hands back a result (action "setResult"), as its raw JSON.
 */
public interface SetResultActionHandler {
    void onActionSetResult(String jsonParams);
}
