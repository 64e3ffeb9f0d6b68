/*
 * A thin facade over one DynamicWebView. Header, load, refresh-address, localStorage and
 * back-press calls pass straight through to it. JavaScriptInterface objects are registered under
 * their own names, and JavaScriptBuilder assembles a javascript: call string that execute runs in
 * the page. The wrapped view is fixed at construction, so every call acts on the same WebView.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.os.Build;
import android.webkit.ValueCallback;

import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Hybrid {

    private final DynamicWebView mWebView;

    public Hybrid(DynamicWebView webView) {
        mWebView = webView;
    }

    public DynamicWebView getWebView() {
        return mWebView;
    }

    public static Hybrid create(DynamicWebView webView) {
        return new Hybrid(webView);
    }

    public JavaScriptInterface addJavaScriptInterface(JavaScriptInterface interfaces) {
        // The object is exposed to page scripts under getName(), and its @JavascriptInterface
        // methods become callable from JS, normally from the next page load on.
        mWebView.addJavascriptInterface(interfaces, interfaces.getName());
        return interfaces;
    }
    public void addHeader(String key, String value) {
        mWebView.addHeader(key, value);
    }

    public void removeHeader(String key) {
        mWebView.removeHeader(key);
    }

    public void clearHeader() {
        mWebView.clearHeader();
    }

    /**
     * @return {@code true} if back-press was not intercepted.
     */
    public boolean onBackPressed(){
        return mWebView.onBackPressed();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, boolean unique) {
        mWebView.loadUrl(url, unique);
    }

    public void loadUrl(String url, boolean unique, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, unique, additionalHttpHeaders);
    }

    public void loadLocalUrl(String pageRelativeURL) {
        mWebView.loadLocalUrl(pageRelativeURL);
    }

    public void setRefreshUrl(String url) {
        mWebView.setRefreshUrl(url);
    }

    public void setLocalStorage(String key, String value) {
        mWebView.setLocalStorage(key, value);
    }

    /**
     * Runs the built script; with a callback it is evaluated on API 19+ so the result can be returned.
     */
    public void execute(JavaScriptBuilder javaScript) {

        // The script keeps its javascript: prefix on both paths; evaluateJavascript reads that
        // prefix as a JS statement label, so the same string works there and as a URL.
        String method = javaScript.script();
        if (javaScript.callback != null) {
            // Below API 19 the script is loaded as a URL and the callback is not called; without a
            // callback, loadUrl is used on every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(method, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        javaScript.callback.onReceiveValue(value);
                    }
                });
            } else {
                mWebView.loadUrl(method);
            }
        } else {
            mWebView.loadUrl(method);
        }

    }

    public static class JavaScriptBuilder {

        String method;
        /**
         * Each entry is already JS source text, kept in call order.
         */
        final List<String> params = new ArrayList<>();
        ValueCallback<String> callback;

        private JavaScriptBuilder(String method) {
            this.method = method;
        }

        public static JavaScriptBuilder create(String method) {
            // A null or empty method name throws NullPointerException here instead of producing
            // "javascript:()".
            if (method == null || method.isEmpty()) {
                throw new NullPointerException();
            }
            return new JavaScriptBuilder(method);
        }

        public JavaScriptBuilder param(Object params) {
            this.params.add(params instanceof CharSequence ? GsonHelper.toJson(params.toString()).replace("%", "\\u0025") : String.valueOf(params));
            return this;
        }

        public JavaScriptBuilder callbacl(ValueCallback<String> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Builds a {@code javascript:} call of the method with the comma-separated params.
         */
        public String script() {
            // For example, create("f").param(2).param(true).script() gives javascript:f(2,true),
            // and a builder with no params gives javascript:f().
            StringBuilder builder = new StringBuilder("javascript:" + method + "(");

            int size = params.size();
            if (size > 0) {
                String param;
                for (int i = 0; i < size; i++) {
                    param = params.get(i);
                    if (i == 0) {
                        builder.append(param);
                    } else {
                        builder.append(",");
                        builder.append(param);
                    }
                }
            }
            return builder.append(")").toString();
        }

    }
}
