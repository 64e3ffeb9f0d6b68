/*
 * JavaScript bridge that lets page scripts close or step back through the hosting fragment. The
 * constructors pass the WebView and an exposed object name, which defaults to "client", to the
 * base interface, and optionally keep the fragment. destroy drops that reference, after which the
 * bridge methods do nothing.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

public class BaseClientJavaScriptInterface extends JavaScriptInterface {

    protected BaseFragment<?> fragment;

    public BaseClientJavaScriptInterface(BaseFragment<?> fragment, WebView object,String objectName) {
        this(object, objectName);
        this.fragment = fragment;
    }

    public BaseClientJavaScriptInterface(BaseFragment<?> fragment, WebView object) {
        this(fragment, object,"client");
    }

    public BaseClientJavaScriptInterface(WebView object, String objectName) {
        super(object, objectName);
    }

    public BaseClientJavaScriptInterface(WebView object) {
        super(object, "client");
    }

    public BaseFragment<?> getFragment() {
        return fragment;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.fragment = null;
    }


    @JavascriptInterface
    public void onFinish() {
        if (fragment != null) {
            // Bridge calls arrive off the main thread, so the finish is posted to the UI thread.
            // The field is re-read inside the task because destroy may clear it before the task
            // runs.
            UiHandler.runOnUiThread(() -> {
                BaseFragment<?> fragment = this.fragment;
                if (fragment != null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void finish() {
        onFinish();
    }

    @JavascriptInterface
    public void onBackPressed() {
        // The local copy guards against destroy clearing the field between the check and the call.
        // Unlike onFinish, this runs on the calling thread without posting.
        BaseFragment<?> fragment = this.fragment;
        if(null != fragment) {
            fragment.executeBackPressed();
        }
    }
}
