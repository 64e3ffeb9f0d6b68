/*
 * Callback contract for page events: title, start and finish of loads, load and SSL errors, plus
 * hooks that may take over URL loading or supply a response for a request.
 */
package com.welvivik.hybrid;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * received event call back
 */
public interface IXWebViewListener {

  public void onReceiveTitle(String title);

  public void onPageStarted(String url);

  public void onPageFinished(String url);

  public void onReceiveError(int errorCode, String description, String failingUrl);

  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

   boolean shouldOverrideUrlLoading(WebView view, String url);

   WebResourceResponse shouldInterceptRequest(WebView view, String url) ;
}
