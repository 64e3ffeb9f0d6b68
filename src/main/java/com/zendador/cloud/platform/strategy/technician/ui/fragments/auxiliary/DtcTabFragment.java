/*
 * Hosts a web page inside a fragment with a hidden title bar and feeds it content fetched through
 * the auxiliary diagnosis controller. On display it reads the tab bean from the arguments,
 * configures and loads the web view, then requests H5 content using the bean's tree code and name.
 * The reply is serialized to JSON, cached in h5ContentJsonStr and handed to the page's showContent
 * function. onPageFinished hands it over again after any later load, so the content survives
 * reloads such as the one in onResume.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.auxiliary;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bridge.ClientWebInterface;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAuxiliaryDiagnosisController;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;

public class DtcTabFragment extends DefaultTitleBarFragment {

    private ClientWebInterface mWebAppInterface;
    private DynamicWebView mWebView;
    /**
     * Argument key under which the caller must put a serializable ADTabBean, which getIntentData
     * reads before anything uses mAdTabBean.
     */
    public static final String AD_TAB = "tab";

    private ADTabBean mAdTabBean;
    RmiAuxiliaryDiagnosisController auxiliaryDiagnosisController = ControllerSupportWrapper.getController("auxiliaryDiagnosisController");

    /**
     * Null until the controller callback runs, and onPageFinished injects content only once it is
     * set.
     */
    private String h5ContentJsonStr;
    private String contentUrl = "http://10.38.178.42:8081";


    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_tab_dt;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        mWebView = (DynamicWebView) findViewById(R.id.webview);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDisplay() {
        getIntentData();
        initWeb();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the page on every resume, and onPageFinished then re-injects the cached content.
        mWebView.loadUrl(contentUrl);
    }

    private void getIntentData() {
        mAdTabBean = (ADTabBean) getArguments().getSerializable(AD_TAB);
    }

    private void initEvent() {
        // Needs mAdTabBean to be set already, which is why onDisplay calls getIntentData first.
        auxiliaryDiagnosisController.getH5Content(mAdTabBean.getTreeCode(), mAdTabBean.getName(), h5Content -> {
            h5ContentJsonStr = GsonHelper.toJson(h5Content.getH5ContentBean());
            // The JSON is spliced in as a literal argument, so {"a":1} becomes
            // javascript:showContent({"a":1}), and posting runs loadUrl on the web view's own
            // thread.
            mWebView.post(() -> mWebView.loadUrl("javascript:showContent(" + h5ContentJsonStr + ")"));
        });
    }


    /**
     * 初始化web
     */
    private void initWeb() {
        mWebAppInterface = new ClientWebInterface(getActivity());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //启用localStorage 和 essionStorage
        webSettings.setDomStorageEnabled (true);
        // Page scripts reach the ClientWebInterface through the global name Platform.
        mWebView.addJavascriptInterface(mWebAppInterface, "Platform");
        mWebView.loadUrl(contentUrl);

        mWebView.setWebViewClient (new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If the page finishes before the content arrives, this is skipped and initEvent's
                // callback injects the content instead.
                if (h5ContentJsonStr != null) {
                    mWebView.loadUrl("javascript:showContent(" + h5ContentJsonStr+ ")");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getUiHelper().showToast("加载中.......");
            }



        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Both overloads forward page console output to logcat under the tag console.
                Log.v("console",message + "(" + sourceID + ":" + lineNumber+")");
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.v("console","[" + consoleMessage.messageLevel() + "] " + consoleMessage.message()
                        + "("+consoleMessage.sourceId() + ":" + consoleMessage.lineNumber()+ ")");
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    public void submitFile(File file) {
        // The path is JSON-encoded so it arrives as a quoted, escaped JS string, for example
        // submitFile("/sdcard/a.txt").
        mWebView.loadUrl("javascript:submitFile(" + GsonHelper.toJson(file.getPath()) + ")");
    }
}
