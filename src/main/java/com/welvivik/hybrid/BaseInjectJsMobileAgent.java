/*
 * Bridge object exposed to page JavaScript. postMessage parses a JSON envelope holding an action,
 * params and a callback name, and hands the pieces to the subclass through onReceiveMessageFromJs.
 * sendRequest forwards an HTTP call to the globally configured proxy and reports the outcome by
 * running global JS functions in the attached webview. Both rely on the weakly held webview
 * inherited from BaseMobileAgent.
 */
package com.welvivik.hybrid;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.welvivik.hybrid.net.HttpCallback;
import com.welvivik.hybrid.net.IHttpProxy;
import com.welvivik.hybrid.utils.JsonObjectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInjectJsMobileAgent extends BaseMobileAgent {

    private static final String TAG = "BaseInjectJsMobileAgent";

    /**
     * 接收到来自JS的通知
     *
     * @param action
     * @param params
     * @param callBack
     * @param jsonParams 原始的json 数据
     */
    protected abstract void onReceiveMessageFromJs(String action, JSONObject params,
                                                   XJsCallback callBack,String jsonParams);

    /**
     * Expected input looks like {"action":"close","params":{...},"callBack":"cb1"}. A missing key
     * gives an empty string and a JSON null gives the text "null", and both become a null params
     * object or a null callback, so subclasses must handle nulls. Malformed JSON in the envelope
     * or in params is logged and nothing is dispatched.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String action = json.optString("action");
            String jsonParams = json.optString("params");
            String callbackMethodName = json.optString("callBack");
            Log.d(TAG, String.format("#ReceiveMessageFromJs, action=%s, params=%s, callBack=%s", action,
                    jsonParams, callbackMethodName));
            onReceiveMessageFromJs(action, !TextUtils.isEmpty(jsonParams) && !"null".equals(jsonParams) ? new JSONObject(jsonParams) : null,
                    !TextUtils.isEmpty(callbackMethodName) && !"null".equals(callbackMethodName) ? new XJsCallback(callbackMethodName, this.getWebView()) : null,jsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "postMessage收到了非法的数据， JSONException=" + e.getMessage());
        }
    }

    @JavascriptInterface
    public void sendRequest(String url, String params, final String onSuccessCallbackName,
                            final String onErrorCallbackName) {
        Log.d(TAG, "#sendRequest " + url);
        IHttpProxy httpProxy = HybridContext.getHttpProxy();
        // Without a configured proxy the request is dropped and neither global JS function ever
        // runs.
        if (httpProxy == null) {
            return;
        }
        httpProxy.sendRequest(url, JsonObjectUtil.jsonObjectStringToHasMap(params), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (getWebView() == null) {
                    return;
                }
                // The callback name and the response text are escaped so they stay inside the
                // single-quoted JS literals even when they contain quotes, backslashes or line
                // breaks; responses arriving after the webview is gone are discarded.
                getWebView().invokeJsScript(String.format("onGlobalHttpCallbackSuccess('%s','%s')", XJsCallback.escapeJsString(onSuccessCallbackName), XJsCallback.escapeJsString(result)));
            }

            @Override
            public void onFailure(int errorCode, String resultMessage) {
                if (getWebView() == null) {
                    return;
                }
                getWebView().invokeJsScript(String.format("onGlobalHttpCallbackFailure('%s','%s');", XJsCallback.escapeJsString(onErrorCallbackName), XJsCallback.escapeJsString(resultMessage)));
            }
        });
    }

}
