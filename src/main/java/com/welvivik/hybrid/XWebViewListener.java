/*
 * A listener base that ignores page events and keeps WebView's default answers for the rest, so
 * subclasses override only what they need.
 */
package com.welvivik.hybrid;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * IXWebViewListener with the WebView's own behaviour: override what you need.
 */
public class XWebViewListener implements IXWebViewListener {

    @Override
    public void onReceiveTitle(String title) {
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onReceiveError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels the load on any certificate error, as the WebViewClient default does.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets the WebView load every link itself.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // null leaves each resource to the WebView's normal loading.
        return null;
    }
}
