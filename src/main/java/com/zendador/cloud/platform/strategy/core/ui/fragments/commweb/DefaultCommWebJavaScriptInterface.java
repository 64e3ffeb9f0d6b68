/*
 * JavaScript bridge for the common web-view fragment. It stores an SDK parameter string, a user id
 * and a token that the fragment pushes in, and gives them to the next page it opens. The
 * startWebViewActivity overloads fill in defaults and all call the four-argument form, which
 * builds router parameters and starts the router named by getWebViewActivityRouterName. Instances
 * built from a bare WebView have no fragment, so their page-opening calls do nothing. After
 * destroy, all stored state is null, so later calls also do nothing.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.commweb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.ui.base.DefaultClientJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;

public class DefaultCommWebJavaScriptInterface extends DefaultClientJavaScriptInterface {

    protected DefaultCommWebViewFragment<?, ?> defaultFragment;

    protected String param;
    protected String userId;
    protected String token;


    public DefaultCommWebJavaScriptInterface(DefaultCommWebViewFragment<?, ?> fragment) {
        // The name "Platform" is used when no bridge name is given.
        this(fragment, "Platform");
    }

    public DefaultCommWebJavaScriptInterface(DefaultCommWebViewFragment<?, ?> fragment, String name) {
        super(fragment, name);
        this.defaultFragment = fragment;
    }

    /**
     * No fragment is set by this constructor, so startWebViewActivity and setTitle do nothing.
     */
    protected DefaultCommWebJavaScriptInterface(WebView webView) {
        this(webView, "Platform");
    }

    protected DefaultCommWebJavaScriptInterface(WebView webView, String name) {
        super(webView, name);
    }

    @Override
    public DefaultCommWebViewFragment<?, ?> getFragment() {
        return defaultFragment;
    }


    public void setSDKParam(String param){
        this.param = param;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void setToken(String token){
        this.token = token;
    }

    /**
     * The url is always added, and the stored SDK param only when non-null. The user id and token
     * are added only when non-null and when DynamicWebView.isOwnWebHost accepts the URL.
     */
    protected RouterWrapper.ParameterBuilder createParameterBuilder(String urlStr) {

        RouterWrapper.ParameterBuilder parameterBuilder = RouterWrapper.ParameterBuilder.create().addParam("url", urlStr);
        if (param != null)parameterBuilder.addParam("params", param);
        // a page elsewhere than the app's web server opens without the user id and token
        boolean ownWebHost = DynamicWebView.isOwnWebHost(urlStr);
        if (userId != null && ownWebHost) parameterBuilder.addParam("userId", userId);
        if (token != null && ownWebHost) parameterBuilder.addParam("token", token);
        return parameterBuilder;
    }

    public RouterWrapper.Builder getRouterBuilder(){
        return RouterWrapper.newBuilder(defaultFragment).setRouterName(getWebViewActivityRouterName());
    }

    @Override
    public void destroy() {
        super.destroy();
        this.userId = null;
        this.param = null;
        this.token = null;
        this.defaultFragment = null;
    }

    @JavascriptInterface
    public void startWebViewActivity(String urlString) {
        startWebViewActivity(urlString, null, null, false);
    }

    @JavascriptInterface
    public void startWebViewActivity(String urlString, boolean refresh) {
        startWebViewActivity(urlString, null, null, refresh);
    }

    @JavascriptInterface
    public void startWebViewActivity(String urlString, String titleName) {
        startWebViewActivity(urlString, titleName, null, false);
    }

    @JavascriptInterface
    public void startWebViewActivity(String urlString, String titleName, boolean refresh) {
        startWebViewActivity(urlString, titleName, null, refresh);
    }

    @JavascriptInterface
    public void startWebViewActivity(String urlString, String titleName, String param) {
        startWebViewActivity(urlString, titleName, param, false);
    }

    @JavascriptInterface
    public void startWebViewActivity(String urlString, String titleName, String param, boolean refresh) {

        if (defaultFragment != null) {

            // A non-null param from the page is added under the same "params" key after any stored
            // SDK param.
            RouterWrapper.ParameterBuilder parameterBuilder = createParameterBuilder(urlString).addParam("isNeedRefresh", refresh);
            if (titleName != null) parameterBuilder.addParam("title", titleName);
            if (param != null) parameterBuilder.addParam("params", param);

            getRouterBuilder().setParams(parameterBuilder.build()).build().start();
        }

    }

    @JavascriptInterface
    public String getSDKParam() {
        return this.param;
    }

    @JavascriptInterface
    public void setTitle(String title) {
        if(defaultFragment != null){
            // Bridge calls do not arrive on the UI thread, so the title change is posted to it.
            // The fragment is read again inside the task because destroy may clear it before the
            // task runs.
            UiHandler.runOnUiThread(() -> {
                DefaultCommWebViewFragment<?, ?> fragment = defaultFragment;
                if (fragment != null) fragment.setTitle(title);
            });
        }
    }

    @Override
    @JavascriptInterface
    public void startPdfActivity(String urlString, String titleName, String fragmentName) {
        // The PDF viewer is used only when a fragment is present and the URL contains ".pdf".
        // Otherwise the URL opens as a web page and fragmentName is dropped.
        if(defaultFragment != null
                && urlString != null
                && urlString.contains(".pdf")){
            super.startPdfActivity(urlString, titleName, fragmentName);
        }else{
            startWebViewActivity(urlString, titleName, null);
        }

    }

    /**
     * Subclasses override this to open their pages through a different router target.
     */
    protected String getWebViewActivityRouterName(){
        return "app$comm_web_view";
    }

}
