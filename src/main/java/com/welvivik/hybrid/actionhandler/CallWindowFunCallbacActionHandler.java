package com.welvivik.hybrid.actionhandler;

import org.json.JSONArray;

/**
 * The page answered a window function the app called (action "callWindowFun_callback").
 */
public interface CallWindowFunCallbacActionHandler {
    void onCallWindowFunCallback(JSONArray result, String funName, String requestCode, int responseCode);
}
