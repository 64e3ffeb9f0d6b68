package com.welvivik.hybrid.actionhandler;

import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * Every message the page posts, before its handler runs.
 */
public interface OnReceiveMessageListener {
    void onReceiveMessageFromJs(String action, JSONObject params, XJsCallback callBack);
}
