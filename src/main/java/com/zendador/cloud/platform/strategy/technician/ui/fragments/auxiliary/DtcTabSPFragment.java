/*
 * Shows a web page in a WebView with the title bar hidden. When the fragment is displayed, it
 * enables JavaScript and DOM storage, exposes a ClientWebInterface to page scripts under the name
 * "Platform", and loads a fixed URL. It also has a helper that launches the system content chooser
 * for a set of MIME types.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.auxiliary;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.zendador.cloud.platform.strategy.core.bridge.ClientWebInterface;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.technician.R;

public class DtcTabSPFragment extends DefaultTitleBarFragment {
    private ClientWebInterface mWebAppInterface;
    private DynamicWebView mWebView;
    private ProgressBar mPb;
    /**
     * initWeb loads this page each time onDisplay runs.
     */
    private String contentUrl = "http://demo.example:20352/ztxcx/#/SmallProgram";

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_tab_dt;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        mWebView = (DynamicWebView) findViewById(R.id.webview);
        mPb = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDisplay() {
        initWeb();
    }

    private void initWeb() {
        // A new bridge object is created and registered on every display, tied to the hosting
        // activity.
        mWebAppInterface = new ClientWebInterface(getActivity());
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach the bridge through the global name Platform, and they can only call
        // it because JavaScript was enabled above.
        mWebView.addJavascriptInterface(mWebAppInterface, "Platform");
        mWebView.loadUrl(contentUrl);
    }





    protected void openFileChooseProcess(String[] acceptTypes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (acceptTypes != null && acceptTypes.length > 0) {
            for (int i = 0; i < acceptTypes.length; i++) {
                if (i == 0) {
                    stringBuilder.append(acceptTypes[i]);
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(acceptTypes[i]);
                }
            }
        } else {
            stringBuilder = new StringBuilder("*/*");
        }

        startActivityForResult(
                Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType(stringBuilder.toString()), "文件选择")
                , 0);
    }

}
