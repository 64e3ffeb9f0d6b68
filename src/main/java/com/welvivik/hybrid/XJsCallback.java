/*
 * Holds a JS callback name and a weak reference to the webview, and delivers results by running a
 * script that calls window.mobileAgent[name] with two arguments. Each argument is either the
 * literal null or JSON.parse of escaped JSON text. The call is dropped when the webview is gone.
 */
package com.welvivik.hybrid;

import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步回调
 *
 */
public final class XJsCallback {
    private WeakReference<XWebView> webviewReference;
    private String callbackMethodName;


    public XJsCallback(String callbackMethodName, XWebView webView) {
        this.callbackMethodName = callbackMethodName;
        this.webviewReference = new WeakReference<>(webView);
    }

    /**
     * 转义字符串，使其可以安全地放进 JS 单引号字符串字面量中
     */
    static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    private final void invoke(String result, String error) {
        if (webviewReference == null || webviewReference.get() == null) {
            return;
        }
        String js = "window.mobileAgent['%s'].apply(null, [%s,%s]);";
        // Empty or null text becomes the literal null; otherwise {"a":1} becomes
        // JSON.parse('{"a":1}'), so the JS function receives a parsed value.
        result = TextUtils.isEmpty(result) ? "null" : String.format("JSON.parse('%s')", escapeJsString(result));
        error = TextUtils.isEmpty(error) ? "null" : String.format("JSON.parse('%s')", escapeJsString(error));
        js = String.format(js, escapeJsString(callbackMethodName), result, error);
        Log.d("ContentValues", "#准备回调脚本：" + js);
        webviewReference.get().invokeJsScript(js);
    }

    public void success(JSONArray jsonArray) {
        invoke(null, jsonArray == null ? null : jsonArray.toString());
    }

    public void success(JSONObject jsonObject) {
        invoke(null, jsonObject == null ? null : jsonObject.toString());
    }

    public void failure(int statsusCode, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", statsusCode);
            // An empty message becomes "" so the object always carries both keys, for example
            // {"status":404,"message":""}.
            message = TextUtils.isEmpty(message) ? "" : message;
            jsonObject.put("message", message);
            invoke(jsonObject.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
