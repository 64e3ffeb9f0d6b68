package com.welvivik.hybrid.actionhandler;

/**
 * The page asks to show the error view (action "showErrorView").
 */
public interface ShowErrorViewActionHandler {
    void onActionShowErrorView(String errCode, String errText);
}
