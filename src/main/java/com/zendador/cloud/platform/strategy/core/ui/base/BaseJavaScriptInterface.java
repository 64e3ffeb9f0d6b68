/*
 * Exposes finish, onFinish and onBackPressed to page scripts under the name "client" unless
 * another name is given, and forwards them to the held Activity. Calls arriving off the main
 * thread, as WebView bridge calls do, are posted through UiHandler and read the activity again
 * when they run, so a destroy in between turns them into no-ops.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.app.Activity;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

public class BaseJavaScriptInterface extends JavaScriptInterface {

    protected Activity activity;

    public BaseJavaScriptInterface(Activity activity, WebView webView, String jsClientName) {
        this(webView, jsClientName);
        this.activity = activity;
    }

    public BaseJavaScriptInterface(Activity activity, WebView webView) {
        this(activity, webView, "client");
    }

    /**
     * These constructors leave activity null, so the bridge methods do nothing.
     */
    public BaseJavaScriptInterface(WebView webView, String jsClientName) {
        super(webView, jsClientName);
    }

    public BaseJavaScriptInterface(WebView webView) {
        super(webView, "client");
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * An alias, so scripts can call either name.
     */
    @JavascriptInterface
    public void finish() {
        onFinish();
    }

    @JavascriptInterface
    public void onFinish() {
        if (activity != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                UiHandler.runOnUiThread(() -> {
                    Activity currentActivity = this.activity;
                    if (currentActivity != null)
                        currentActivity.finish();
                });
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Clearing activity after super.destroy stops any posted finish or back press from reaching
     * the Activity.
     */
    @Override
    public void destroy() {
        super.destroy();
        activity = null;
    }

    @JavascriptInterface
    public void onBackPressed() {
        if (activity != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                UiHandler.runOnUiThread(() -> {
                    Activity currentActivity = this.activity;
                    if (currentActivity != null) {
                        currentActivity.onBackPressed();
                    }
                });
            } else {
                this.activity.onBackPressed();
            }
        }
    }


}
