/*
 * Exposes a JavaScript object, named client unless another name is given, through which page
 * scripts change the owning fragment's refresh behaviour. Each call is posted to the UI thread,
 * and clientFragment is read again there, so calls that run after destroy do nothing. The
 * WebView-only constructors leave clientFragment null, which makes both script methods no-ops.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evvania.base.util.UiHandler;

public class DefaultClientJavaScriptInterface extends BaseClientJavaScriptInterface {

    protected BaseTitleHybridFragment<?, ?> clientFragment;

    /**
     * The fragment's web view is read here; when this is built from getJsInterface inside
     * onContentLayout, the view is already set.
     */
    public DefaultClientJavaScriptInterface(BaseTitleHybridFragment<?, ?> fragment, String name) {
        super(fragment, fragment.getWebView(), name);
        clientFragment = fragment;
    }

    public DefaultClientJavaScriptInterface(BaseTitleHybridFragment<?, ?> fragment) {
        this(fragment, "client");
    }

    public DefaultClientJavaScriptInterface(WebView webView, String name) {
        super(webView, name);
    }

    public DefaultClientJavaScriptInterface(WebView webView) {
        super(webView, "client");
    }

    @Override
    public BaseTitleHybridFragment<?, ?> getFragment() {
        return clientFragment;
    }

    /**
     * Goes through the fragment's setNeedRefresh, which can rebuild the view; setNeedPullToRefresh
     * below only toggles the gesture.
     */
    @JavascriptInterface
    public void setNeedRefresh(boolean isNeedRefresh) {
        final BaseTitleHybridFragment<?, ?> fragment = clientFragment;
        if (fragment != null) {
            UiHandler.runOnUiThread(() -> {
                // Read again on the UI thread because destroy may have cleared it since the first
                // check.
                final BaseTitleHybridFragment<?, ?> current = clientFragment;
                if (current != null) {
                    current.setNeedRefresh(isNeedRefresh);
                }
            });
        }
    }

    @JavascriptInterface
    public void setNeedPullToRefresh(boolean isNeedPullToRefresh) {
        final BaseTitleHybridFragment<?, ?> fragment = clientFragment;
        if (fragment != null) {
            UiHandler.runOnUiThread(() -> {
                final BaseTitleHybridFragment<?, ?> current = clientFragment;
                if (current != null) {
                    current.setEnabledRefresh(isNeedPullToRefresh);
                }
            });
        }
    }

    @Override
    public void destroy() {
        // With the fragment cleared, queued and later script calls become no-ops.
        super.destroy();
        clientFragment = null;
    }

}
