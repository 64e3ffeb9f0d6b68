/*
 * Shows a server-hosted replay web page in a full-screen WebView with the title bar hidden. The
 * WebView is bound in onContentLayoutCreated and is then used by onDisplay and onDestroy, so the
 * layout must be created first. onDisplay shows a toast when the app is set to offline mode or has
 * no network, but still loads the page. It configures the WebView, exposes a bridge the page can
 * use to close the host activity, and loads the URL from getPlayBackPath. A progress dialog stays
 * up until the page finishes loading or the fragment is destroyed.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class DefaultPlayBackFragment extends BaseTitleBarFragment {

    public WebView webView;

    FragmentActivity activity;

    ProgressDialog progressDialog;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDisplay() {
        try {
            // Any exception from reading the preference or checking the network is printed and
            // ignored, so the page still loads.
            ConnectionMode connectionMode = PreferenceSettings.getInstance().obtainEnumInfo(ConnectionMode.class);
            if (ConnectionMode.OFFLINE_CONNECTION_MODE == connectionMode || !NetworkUtils.isNetworkConnected(getContext())) {
                getUiHelper().showToast(R.string.server_code_message_network_error);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        activity = getActivity();
        String path = initUrl();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");

        // The replay page needs script, pop-up windows and DOM storage, and it always loads fresh
        // from the network rather than from cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存

        // Page script can call sdt_app.finish() to close the activity that hosts this fragment.
        webView.addJavascriptInterface(new JS_RUN_JAVA(getActivity()), "sdt_app");
        webView.loadUrl(path);

        // The dialog needs an activity context, so it is skipped when the fragment is detached.
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.show();
        }

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }

        });
    }

    /**
     * Public and overridable hook that returns the URL onDisplay loads; by default it is the
     * replay path.
     */
    public String initUrl() {
        return getPlayBackPath();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing if the fragment goes away before the page
        // finishes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        webView.destroy();
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.activity_default_play_back;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        webView = (WebView) contentLayout.findViewById(R.id.play_back_wv);
    }

    /**
     * 获取回放的地址
     * @return protocol://host:port + web context prefix + "-replay/replay/"
     */
    public String getPlayBackPath() {
        ServerConfig serverConfig;
        try {
            // If client_api.properties cannot be read or parsed, a default ServerConfig is used so
            // a URL can still be built.
            serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("client_api.properties"));
        } catch (Exception e) {
            e.printStackTrace();
            serverConfig = new ServerConfig();
        }
        String host = serverConfig.gainConfigInfo().getHostName();
        String port = String.valueOf(serverConfig.gainConfigInfo().getHostPort());
        String context = serverConfig.gainConfigInfo().getWebContext();
        String protocol = serverConfig.gainConfigInfo().getProtocol().getProtocolValue();
        String path = protocol+"://"+host+":"+port;


        return path+context.split("-")[0]+"-replay/replay/";
    }

    /**
     * Bridge object for page script that holds the activity it was built with.
     */
    static class JS_RUN_JAVA {
        Activity mActivity;

        public JS_RUN_JAVA(Activity mAcitvity) {
            this.mActivity = mAcitvity;
        }

        @JavascriptInterface
        public void finish() {
            mActivity.finish();
        }

    }
}
