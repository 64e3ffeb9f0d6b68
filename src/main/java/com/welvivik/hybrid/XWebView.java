/*
 * Sets up a WebView for hybrid pages and forwards events from its WebViewClient and
 * WebChromeClient to one listener that can be set or replaced at any time. Each callback checks
 * that listener for null. With none set, links load inside the view, requests are not intercepted
 * and SSL errors get the platform default. Agents exposed as JavaScript interfaces are kept so
 * destroy can release them, and invokeJsScript posts scripts to run on the UI thread.
 */
package com.welvivik.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView of the hybrid pages: JavaScript on, mobile agents added as JS interfaces, page events
 * handed to an IXWebViewListener, an optional progress bar along its top.
 */
public class XWebView extends WebView {

    private IXWebViewListener listener;
    private ProgressBar progressBar;
    /**
     * Agents exposed to the page, kept so destroy can release each one.
     */
    private final List<BaseMobileAgent> agents = new ArrayList<>();

    public XWebView(Context context) {
        this(context, null, false);
    }

    public XWebView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * Both shorter constructors end here without a progress bar, so a view inflated from XML never
     * shows one.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public XWebView(Context context, AttributeSet attrs, boolean showProgressBar) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode fits pages that lack a viewport tag to the screen
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (showProgressBar) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            // WebView's LayoutParams take width, height, x and y: full width, 8 px high, at 0,0,
            // so the bar overlays the top of the content.
            addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (listener != null) {
                    listener.onReceiveError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A listener takes over the SSL decision entirely and must call proceed or cancel
                // on the handler itself; without one, the WebViewClient default cancels the load.
                if (listener != null) {
                    listener.onReceivedSslError(view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false lets the WebView load the URL itself, which is also the result when no
                // listener is set.
                return listener != null && listener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // null makes the WebView fetch the resource normally.
                return listener == null ? null : listener.shouldInterceptRequest(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar hides when progress reaches 100 and shows again once a new load
                    // reports less.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (listener != null) {
                    listener.onReceiveTitle(title);
                }
            }
        });
    }

    /**
     * Passing null detaches the listener; every callback checks for it.
     */
    public void setWebViewListerner(IXWebViewListener listener) {
        this.listener = listener;
    }

    /** Makes the agent's @JavascriptInterface methods callable from the page as window.name. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addMobileAgentObject(BaseMobileAgent agent, String name) {
        // The agent learns its WebView before scripts can reach it; addJavascriptInterface applies
        // to pages loaded after this call.
        agent.onAttachWebview(this);
        agents.add(agent);
        addJavascriptInterface(agent, name);
    }

    /** Runs a script in the page, on the UI thread. */
    public void invokeJsScript(final String script) {
        // Queues the script on the view's UI thread so any thread may call this; the script's
        // result is discarded.
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public void destroy() {
        // Releases every agent and drops the listener before the platform destroy, so later
        // callbacks find no listener.
        for (BaseMobileAgent agent : agents) {
            agent.release();
        }
        agents.clear();
        listener = null;
        super.destroy();
    }
}
