/*
 * Shows a knowledge page in the shared web view fragment and reloads it when loading stalls. Each
 * progress change cancels pending callbacks on a main-thread handler and, while progress is 99 or
 * below, schedules a reload six seconds later. Page start and that reload clear the stall state.
 * JavaScript is turned off in onStop and turned back on in onResume once the page has been
 * displayed. The web client cancels on SSL errors, and a JavaScript interface routes links from
 * the page to further "knowledge_web_book" pages.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.knowledge;

import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebViewFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebViewClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.OnPageLoadListener;

public class KnowledgeWebBookFragment extends DefaultCommWebViewFragment {
    /**
     * All stall timers run on the main thread. removeCallbacksAndMessages(null) clears every
     * pending task on this handler, not only the reload.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no progress has been seen since the last page start or reload, so the next progress
     * value always restarts the timer.
     */
    protected volatile int changedProgress = -1;
    /**
     * Runs when progress has not changed for six seconds. It resets the state so the reloaded page
     * starts its own timer from scratch.
     */
    protected Runnable changedRunnable = ()->{
        handler.removeCallbacksAndMessages(null);
        changedProgress = -1;
        if (mDynamicWebView != null)
            mDynamicWebView.reload();
    };
    // DetectionReminderAspect dismisses its reminder dialog before this runs.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending reload so it cannot fire on a web view after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    protected void onContentLayout(View view) {
        super.onContentLayout(view);
        // Caching is enabled before onRefresh triggers the first load, so that load already uses
        // it.
        setEnabledWebViewCache(true);
        onRefresh();
    }

    @Override
    protected DefaultWebViewClient getWebViewClient() {
        // Built once and cached in the inherited field, so the same client and listener are reused
        // on later calls.
        if (webViewClient == null) {
            webViewClient = new DefaultWebViewClient(getOnPageLoadListener()){
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    // After the base client's handling, the pending SSL request is cancelled, so
                    // the page does not continue past the certificate error.
                    if (handler != null)handler.cancel();
                }
            };
        }
        return webViewClient;
    }

    @Override
    public void onResume() {
        // hasDisplay is set only in onDisplay, so JavaScript is re-enabled only after the page has
        // been shown once. This runs before super.onResume.
        if (hasDisplay && mDynamicWebView != null) {
            mDynamicWebView.getSettings().setJavaScriptEnabled(true);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDynamicWebView != null) {
            mDynamicWebView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    protected OnPageLoadListener getOnPageLoadListener() {
        if (onPageLoadListener == null) {
            onPageLoadListener = new OnPageLoadListener() {

                @Override
                public void onPageStarted() {
                    // A new page start cancels any stall timer from the previous load.
                    changedProgress = -1;
                    handler.removeCallbacksAndMessages(null);
                    if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
                    if (mLoadingBar != null) mLoadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressChanged(int progress) {
                    // Locks on the listener interface's class, so progress updates from any
                    // instance are serialized.
                    synchronized (OnPageLoadListener.class){
                        // Repeats of the same value leave the running timer alone. Example: 40,
                        // 40, 40 for six seconds triggers a reload. 40 then 70 restarts the
                        // six-second wait, and 100 cancels it without scheduling a new one.
                        if (changedProgress != progress) {
                            handler.removeCallbacksAndMessages(null);
                            changedProgress = progress;
                            // reload if the progress stays unfinished for 6 seconds
                            if (progress <= 99) handler.postDelayed(changedRunnable, 6000);
                        }
                        // The bar is updated even when the value is unchanged.
                        if (mProgressBar != null) mProgressBar.setProgress(progress);
                    }
                }

                @Override
                public void onPageFinished() {
                    if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
                    if (mLoadingBar != null) mLoadingBar.setVisibility(View.GONE);
                    // Also ends a pull-to-refresh, since a refresh is complete once the page
                    // finishes.
                    if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    getUiHelper().dismissProgress();
                }
            };
        }
        return onPageLoadListener;
    }

    @Override
    protected void onDisplay() {
        // This flag is what lets onResume turn JavaScript back on.
        hasDisplay = true;
    }
    @Override
    protected JavaScriptInterface addJavaScriptInterface() {
        // The custom interface is set before the base class creates and attaches its interface, so
        // the base uses this one.
        setJsInterface(new KnowledgeWebBookJavaScriptInterface(this));
        return super.addJavaScriptInterface();
    }

    public static class KnowledgeWebBookJavaScriptInterface extends DefaultCommWebJavaScriptInterface{

        public KnowledgeWebBookJavaScriptInterface(DefaultCommWebViewFragment fragment) {
            super(fragment);
        }

        @Override
        public RouterWrapper.Builder getRouterBuilder() {
            // Pages opened from JavaScript reuse the "knowledge_web_book" route and are shown with
            // this fragment's behavior again.
            return RouterWrapper.newBuilder(fragment).setRouterName("knowledge_web_book");
        }
    }
}
