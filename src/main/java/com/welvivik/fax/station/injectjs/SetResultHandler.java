/*
 * Handles results the web page sends back. Only when the JSON carries a url does it post a
 * WebviewEvent with key "loadUrl" on the event bus. Parsing and posting run inside a Runnable
 * handed to the fragment's runOnUI.
 */
package com.welvivik.fax.station.injectjs;

import com.welvivik.fax.station.activity.WebViewFragment;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hybrid.actionhandler.SetResultActionHandler;
import com.welvivik.mvp.entry.WebviewEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 网页回传结果,含url时发送加载地址的事件
 */

public class SetResultHandler implements SetResultActionHandler {

    private WebViewFragment webviewFragment;

    public SetResultHandler(WebViewFragment webviewFragment) {
        this.webviewFragment = webviewFragment;
    }

    @Override
    public void onActionSetResult(final String parasString) {
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    // Malformed JSON throws JSONException here, which the catch below only prints,
                    // so no event is posted.
                    JSONObject jsonObject = new JSONObject(parasString);
                    if (jsonObject.has("url")) {
                        WebviewEvent webviewEvent = new WebviewEvent();
                        webviewEvent.setUrl(jsonObject.getString("url"));
                        // getString throws when "code" or "tag" is absent. For example,
                        // {"url":"a","code":"1"} has no tag and is dropped by the catch without
                        // posting.
                        webviewEvent.setCode(jsonObject.getString("code"));
                        webviewEvent.setTag(jsonObject.getString("tag"));
                        webviewEvent.setKey("loadUrl");
                        EventBusManager.post(webviewEvent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
