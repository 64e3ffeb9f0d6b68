/*
 * JavaScript bridge for the auxiliary diagnosis web pages. The constructors pass straight to the
 * shared bridge. This class adds its own web view activity router name and a page-callable switch
 * that posts whether the view pager may scroll.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.ViewPagerScrollEvent;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebJavaScriptInterface;

public class DefaultAuxCommWebJavaScriptInterface extends DefaultCommWebJavaScriptInterface {
    public DefaultAuxCommWebJavaScriptInterface( DefaultAuxCommWebViewFragment<? , ?> ownerWebViewFragment , String protocolSchem) {
        super(ownerWebViewFragment, protocolSchem);
    }

    public DefaultAuxCommWebJavaScriptInterface( DefaultAuxCommWebViewFragment<? , ?> ownerWebViewFragment ) {
        super(ownerWebViewFragment);
    }

    public DefaultAuxCommWebJavaScriptInterface(WebView webview, String protocolSchem) {
        super(webview, protocolSchem);
    }

    public DefaultAuxCommWebJavaScriptInterface(WebView webview) {
        super(webview);
    }

    @Override
    protected String getWebViewActivityRouterName(){
        // The router name used for the web view activity this bridge opens.
        return "app$auxiliary_diagnosis_comm_webview";
    }

    /**
     * Android exposes only methods annotated this way to page scripts. The flag is logged and
     * posted unchanged on ViewPagerScrollEvent.setScroll().
     */
    @JavascriptInterface
    public void setViewPagerScroll( boolean isScroll ){
        Log.d("test","控制滑动" + isScroll);
        ViewPagerScrollEvent.setScroll().post(isScroll);
    }

}
