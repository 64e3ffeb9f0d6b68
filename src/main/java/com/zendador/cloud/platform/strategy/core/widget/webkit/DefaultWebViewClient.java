/*
 * Reflects WebView page events to either a progress bar or a page-load listener, and routes link
 * clicks. Each constructor sets only one of the two, so every callback null-checks both. A failed
 * load keeps the failing URL and, in a DynamicWebView, switches to a bundled 404 page. Links are
 * handled by the client itself: tel links start an activity, and other links are reloaded in the
 * same view.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zendador.cloud.platform.sdk.logger.Logger;

import java.util.HashMap;

public class DefaultWebViewClient extends WebViewClient {

    public static final String PAGE_404 = "hybrid/error/404/index.html";

    protected ProgressBar progressBar;
    /**
     * Holds the URL of the most recent failed load. It is written only by onReceivedError and is
     * never cleared here.
     */
    protected String mFailUrl;
    protected OnPageLoadListener onPageLoadListener;

    public DefaultWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public DefaultWebViewClient(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if(onPageLoadListener != null) onPageLoadListener.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(progressBar != null) progressBar.setVisibility(View.GONE);
        if(onPageLoadListener != null) onPageLoadListener.onPageFinished();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(progressBar != null) progressBar.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);

        // The failing URL is stored as the refresh URL before the 404 page replaces it, so the
        // original address is still known after the error page loads.
        this.mFailUrl = failingUrl;
        if(view instanceof DynamicWebView){
            DynamicWebView dynamicWebView = ((DynamicWebView) view);
            dynamicWebView.setRefreshUrl(failingUrl);
            dynamicWebView.loadLocalUrl(PAGE_404);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Uses request.getUrl from Lollipop onward and the request's own string form below it.
        Logger.e("{onReceivedHttpError}url="+((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)?request.getUrl().toString():request.toString()));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix match is case-sensitive, so a link starting with "TEL:" falls through to the
        // host checks.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no activity can take the link, the miss is only logged and the current page
                // stays.
                Logger.d(Hybrid.class.getSimpleName(), "No activity found to handle " + url);
            }
        } else if (DynamicWebView.isOwnWebHost(url)) {
            view.loadUrl(url);
        } else {
            // a page elsewhere opens without the user id and token headers that the view keeps
            view.loadUrl(url, new HashMap<>());
        }
        // Returns true in every branch, so the WebView never navigates by itself. Each load comes
        // from the loadUrl calls above.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
