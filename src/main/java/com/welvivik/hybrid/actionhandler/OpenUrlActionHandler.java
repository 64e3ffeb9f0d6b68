package com.welvivik.hybrid.actionhandler;

import com.welvivik.hybrid.XJsCallback;

import java.util.HashMap;

/**
 * The page asks the app to request a URL for it (action "openURL").
 */
public interface OpenUrlActionHandler {
    void onActionOpenURL(String url, HashMap<String, String> params, XJsCallback callBack);
}
