/*
 * Base for objects bound to an XWebView. The view is held only through a weak reference set in
 * onAttachWebview, so the agent never keeps it alive. Every accessor returns null or does nothing
 * once the view has been collected or release has cleared the reference.
 */
package com.welvivik.hybrid;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

public class BaseMobileAgent {

    private static final String TAG = BaseMobileAgent.class.getSimpleName();

    /**
     * 被添加的时候调用
     *
     * @param webView
     */
    void onAttachWebview(XWebView webView) {
        webviewReference = new WeakReference<>(webView);
    }

    private WeakReference<XWebView> webviewReference;

    protected void runOnUi(Runnable runnable) {
        if (getWebView() == null) {
            return;
        }
        getWebView().post(runnable);
    }

    protected XWebView getWebView() {
        if (webviewReference == null) {
            return null;
        }
        return webviewReference.get();
    }

    protected Context getContext() {
        if (getWebView() == null) {
            return null;
        }
        return getWebView().getContext();
    }

    public void release() {
        if (webviewReference != null) {
            webviewReference.clear();
            webviewReference = null;
        }
        Log.d(TAG, "#release");
    }
}
