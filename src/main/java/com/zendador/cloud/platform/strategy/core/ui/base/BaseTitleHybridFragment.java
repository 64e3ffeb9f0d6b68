/*
 * Hosts a web page inside a fragment whose content layout is either the parent's own content
 * layout (when isNeedRefresh is set) or fragment_base_hybrid used directly. Router injection fills
 * url and the two flags first. onContentLayout then finds the web view and progress bars, wraps
 * the view in a Hybrid, gives both web clients one shared page-load listener, and registers the
 * JavaScript interface. The first page loads in onDisplay, which sets hasDisplay; after that,
 * setUrl and the flag setters act at once instead of waiting. A chrome-client file request keeps
 * one pending callback, and onActivityResult answers it.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.BaseSwipeRefreshFragment;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebChromeClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebViewClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.Hybrid;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.OnPageLoadListener;

import java.io.File;

/**
 * @description <h2>TitleView封装webView</h2><br/>
 * 可实现 刷新、加载Loading、跟随webview刷新
 */
public abstract class BaseTitleHybridFragment<P extends DefaultPresenter, DM extends DataModel> extends BaseSwipeRefreshFragment<P, DM> {
    /**
     * 跳转物理地址
     * 需要在Bundle中传递
     */
    @RouterParam("url")
    protected String url;
    /**
     * 是否需要进行刷新(下拉刷新)功能
     */
    @RouterParam("isNeedRefresh")
    protected boolean isNeedRefresh = false;
    /**
     * 是否需要进行加载Loading功能
     */
    @RouterParam("isNeedLoadingBar")
    protected boolean isNeedLoadingBar = false;
    /**
     * Created in onContentLayout around the found web view; loadUrl and addJavaScriptInterface go
     * through it, so both need the content layout to exist first.
     */
    protected Hybrid mHybrid;

    /**
     * 系统进度条
     */
    protected ProgressBar mProgressBar;
    /**
     * 加载Loading
     */
    protected ProgressBar mLoadingBar;
    /**
     * Follows the fragment's resume and pause, and is destroyed and nulled in onDestroy; every use
     * outside onContentLayout checks it for null because of that.
     */
    protected DynamicWebView mDynamicWebView;
    /**
     * 客户提供线程调用方法
     */
    protected JavaScriptInterface jsInterface;

    /**
     * Built once and handed to both the web view client and the chrome client, so callbacks from
     * either update the same progress views.
     */
    protected OnPageLoadListener onPageLoadListener;
    protected DefaultWebViewClient webViewClient;
    protected DefaultWebChromeClient webChromeClient;

    /**
     * 是否已显示（刷新功能）
     */
    protected boolean hasDisplay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 参数注入(activity启动时)
        Router.inject(gainActivity(), this);
        // Runs after injection, so url, isNeedRefresh and isNeedLoadingBar are already set when
        // the parent's creation steps run.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDynamicWebView != null) {
            mDynamicWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDynamicWebView != null) {
            mDynamicWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // 销毁
        if (mDynamicWebView != null) {
            mDynamicWebView.destroy();
            mDynamicWebView = null;
        }
        // Destroying the interface clears its fragment reference, so script calls still queued for
        // the UI thread find null and do nothing.
        if (jsInterface != null) {
            jsInterface.destroy();
            jsInterface = null;
        }
        super.onDestroy();
    }

    /**
     * Declared final so subclasses keep the parent's layout; they change page content only through
     * getContentLayoutId.
     */
    @Override
    protected final int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected final int onBindLayoutId() {
        return super.onBindLayoutId();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // isNeedTitleBar is false by default, so the bar is hidden unless a subclass overrides it.
        if (isNeedTitleBar()) {
            super.initTitleBar(titleBar);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }


    /**
     * 设置加载进度条
     */
    public void setLoadingBar(ProgressBar loadingBar) {
        mLoadingBar = loadingBar;
    }

    /**
     * 设置连接地址
     */
    public void setUrl(String url) {
        // 不为空时
        if (this.url != null) {

            // 相等时不进行处理
            if (this.url.equals(url)) {
                // An identical url never reloads. A null argument with a non-null current url is
                // not equal, so it is stored and, after display, shows the 404 page.
                return;
            }
        }

        // 进行加载
        this.url = url;

        // 页接载显示后
        if (hasDisplay) {
            // Before onDisplay only the field changes and the first display loads it; after
            // display a new url loads at once.
            onRefresh();
        }
    }

    public boolean isNeedLoadingBar() {
        return isNeedLoadingBar;
    }

    public void setNeedLoadingBar(boolean needLoadingBar) {
        if (isNeedLoadingBar != needLoadingBar) {
            isNeedLoadingBar = needLoadingBar;

            // Before display only the flag changes, and onContentLayout finds the bar later. After
            // display, turning it on looks up progressBar_loading when no bar was set; turning it
            // off drops the reference, so the listener stops showing or hiding it, and the view
            // keeps whatever visibility it had.
            if (hasDisplay) {
                if (needLoadingBar) {

                    // 加载加载(全局框)进度条
                    if (mLoadingBar == null) {
                        View view = findViewById(R.id.progressBar_loading);

                        if (view instanceof ProgressBar) {
                            mLoadingBar = (ProgressBar) view;
                        }
                    }
                } else {
                    mLoadingBar = null;
                }
            }
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        if (isNeedRefresh != needRefresh) {
            isNeedRefresh = needRefresh;
            if (hasDisplay) {
                // After display, onViewCreated is run again on the current root view, so the
                // parent's view setup repeats with the changed flag; before display the flag is
                // read on the first pass.
                onViewCreated(mView);
            }
        }
    }

    /**
     * Unlike setNeedRefresh, this only enables or disables the gesture and keeps the current
     * layout and listeners.
     */
    public void setEnabledRefresh(boolean enabledRefresh) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabledRefresh);
        }
    }

    public void setEnabledWebViewCache(boolean enabledCache) {
        if (mDynamicWebView != null) {
            // Has no effect before onContentLayout has found the web view or after onDestroy.
            mDynamicWebView.getWebSettingsDelegate().setCacheEnabled(enabledCache);
        }
    }

    public void clearWebViewCache() {
        Activity activity = gainActivity();
        if (activity == null) {
            return;
        }

        File[] files = activity.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the first cache entry whose name contains webview is passed to
                // FileUtils.delAllFile; the loop stops there, so later matches are left alone.
                if (file.getName().contains("webview")) {
                    FileUtils.delAllFile(file.getAbsolutePath());
                    break;
                }
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_hybrid;
    }

    @Override
    protected int onBindContentLayoutId() {
        // With refresh, the parent's content layout id is used; without it, fragment_base_hybrid
        // is inflated directly.
        if (isNeedRefresh) {
            return super.onBindContentLayoutId();
        } else {
            return getContentLayoutId();
        }
    }

    @Override
    protected void onContentLayoutCreated(View layout) {
        // Pairs with onBindContentLayoutId: without refresh, onContentLayout is called directly on
        // the inflated layout.
        if (isNeedRefresh) {
            super.onContentLayoutCreated(layout);
        } else {
            onContentLayout(layout);
        }
    }

    @Override
    protected void onContentLayout(View layout) {
        ProjectExtensionConfig projectExtensionConfig = BoxClientConfig.getInstance().getProjectExtensionConfig();
        // When the project config turns off the web view progress bar, the loading bar is used
        // instead and mProgressBar stays null; a missing config keeps the system bar. On the first
        // pass hasDisplay is still false, so setNeedLoadingBar only flips the flag, and the lookup
        // below finds the bar.
        if (projectExtensionConfig != null && !projectExtensionConfig.isWebViewProgressBar()) {
            setNeedLoadingBar(true);
        } else {
            // 系统进度条
            mProgressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        }
        // 网页内容
        mDynamicWebView = layout.findViewById(R.id.web_view);
        // The Hybrid must exist before addJavaScriptInterface runs at the end of this method.
        mHybrid = new Hybrid(mDynamicWebView);
        mDynamicWebView.setWebViewClient(getWebViewClient());
        mDynamicWebView.setWebChromeClient(getWebChromeClient());

        // 加载加载(全局框)进度条
        if (isNeedLoadingBar && mLoadingBar == null) {
            // Skipped when a bar was already given through setLoadingBar.
            mLoadingBar = (ProgressBar) layout.findViewById(R.id.progressBar_loading);
        }

        // 客户提供(控件)线程调用方法
        this.jsInterface = addJavaScriptInterface();
    }

    @Override
    protected void initRefreshLayout() {
        if (mSwipeRefreshLayout != null) {
            if (isNeedRefresh) {
                // A pull reloads the page currently shown rather than url. The scroll-up callback
                // blocks the pull until the web view is scrolled to the top.
                mSwipeRefreshLayout.setOnRefreshListener(() -> mDynamicWebView.reload());
                mSwipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> mDynamicWebView.getScrollY() > 0);
            }
            // The gesture stays off without refresh, even when the swipe layout is present.
            mSwipeRefreshLayout.setEnabled(isNeedRefresh);
        }
    }

    /**
     * First load: hasDisplay is set before onRefresh, so later setUrl and flag changes act at
     * once; the page shown is url, or the 404 page when url is empty.
     */
    @Override
    protected void onDisplay() {
        // 已显示
        hasDisplay = true;

        // 刷新页
        onRefresh();
    }

    /**
     * Request code 0 pairs with openFileChooseProcess. Each callback is answered once and then
     * dropped, and an OK result without data passes null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 已选文件
        if (resultCode == Activity.RESULT_OK) {

            // 文件选择
            if (requestCode == 0 && fileUploadCallbacks != null) {
                Uri uri = intent == null ? null : intent.getData();
                fileUploadCallbacks.onReceiveValue(uri == null ? null : new Uri[]{uri});
                fileUploadCallbacks = null;
            }
        }
        // 取消选择
        else if (resultCode == Activity.RESULT_CANCELED) {
            // 文件选择
            if (fileUploadCallbacks != null) {
                // 清除之前选择
                fileUploadCallbacks.onReceiveValue(null);
                // Unlike the OK branch, a cancel answers the pending callback for any request
                // code.
                fileUploadCallbacks = null;
            }
        }
    }

    /**
     * Walks the history backwards to the nearest entry that differs from the current url and is
     * not the local 404 page. If there is none, or the web view is gone, the activity's own back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        String redirect404 = null;
        if (mDynamicWebView != null) {
            WebBackForwardList mWebBackForwardList = mDynamicWebView.copyBackForwardList();
            String currentUrl = mDynamicWebView.getUrl();
            // With exactly two entries and the 404 page showing, back leaves at once instead of
            // stepping back to the first entry.
            if (mWebBackForwardList.getSize() == 2) {
                if (currentUrl.contains("hybrid/error/404/index.html")) {
                    super.onBackPressed();
                    return;
                }
            }
            // Example: history [A, A, 404] with the current index at 2: i = -1 gives A, which
            // differs from the current url, so the view goes back one step. History [A, A] at
            // index 1: A equals the current url, and i = -2 fails canGoBackOrForward, so
            // redirect404 stays null.
            for (int i = -1; mDynamicWebView.canGoBackOrForward(i); i--) {
                WebHistoryItem item = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() + i);
                String itemUrl = item.getUrl();
                if (!currentUrl.equalsIgnoreCase(itemUrl) && !itemUrl.contains("hybrid/error/404/index.html")) {
                    redirect404 = itemUrl;
                    mDynamicWebView.goBackOrForward(i);
                    break;
                }
            }
        }
        // Non-null only when a history step was taken.
        if (redirect404 == null) {
            super.onBackPressed();
        }
    }

    public void onRefresh() {
        // 地址为空时
        if (TextUtils.isEmpty(url)) {
            // 跳转404
            if (mDynamicWebView != null) {
                // This is the same path onBackPressed matches to skip or leave this page.
                mDynamicWebView.loadLocalUrl("hybrid/error/404/index.html");
            }
        }
        // 加载跳转地址
        else {
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        // mHybrid is null until onContentLayout has run.
        mHybrid.loadUrl(url);
    }

    public Hybrid hybrid() {
        return mHybrid;
    }

    public DynamicWebView getWebView() {
        return mDynamicWebView;
    }

    /***************************************************************************
     * Hybrid.                        *
     ***************************************************************************/
    protected DefaultWebChromeClient getWebChromeClient() {
        // Created once, so later passes through onContentLayout set the same client again.
        if (webChromeClient == null) {
            webChromeClient = new DefaultWebChromeClient(getOnPageLoadListener()) {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // 显示标题
                    if (isNeedTitleBar() && title != null) {
                        String url = view.getUrl();
                        // The title bar keeps its old text when the page title appears inside the
                        // url.
                        if (!url.contains(title)) {
                            getTitleBar().setTitle(title);
                        }
                    }
                    super.onReceivedTitle(view, title);
                }

                // The stored callback waits for onActivityResult; a newer request replaces an
                // unanswered one without answering it.
                @Override
                public void callOpenFileChooseProcess(ValueCallback<Uri[]> valueCallback,
                                                      WebChromeClient.FileChooserParams fileChooserParams) {
                    // 缓存callback
                    fileUploadCallbacks = valueCallback;

                    // 5.0及以上使用getAcceptTypes()
                    String[] acceptTypes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? fileChooserParams.getAcceptTypes() : new String[]{"*/*"};

                    openFileChooseProcess(acceptTypes);
                }
            };
        }
        return webChromeClient;
    }

    protected DefaultWebViewClient getWebViewClient() {
        // Created once, and built with the same shared page-load listener as the chrome client.
        if (webViewClient == null) {
            webViewClient = new DefaultWebViewClient(getOnPageLoadListener());
        }
        return webViewClient;
    }

    /**
     * 网页加载进度监听
     */
    protected OnPageLoadListener getOnPageLoadListener() {
        if (onPageLoadListener == null) {
            onPageLoadListener = new OnPageLoadListener() {

                @Override
                public void onPageStarted() {
                    // 进度条显示
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    // When both bars exist, both are shown.
                    if (mLoadingBar != null) {
                        mLoadingBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onProgressChanged(int progress) {
                    // 进度条变更
                    if (mProgressBar != null) {
                        // Only the system bar shows the percentage; the loading bar is only shown
                        // and hidden.
                        mProgressBar.setProgress(progress);
                    }
                }

                @Override
                public void onPageFinished() {
                    // 进度条隐藏
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (mLoadingBar != null) {
                        mLoadingBar.setVisibility(View.GONE);
                    }
                    if (mSwipeRefreshLayout != null) {
                        // Ends the spinner that a pull-to-refresh started.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    // Runs on every finished page, closing any progress shown through getUiHelper.
                    getUiHelper().dismissProgress();
                }
            };
        }
        return onPageLoadListener;
    }

    protected JavaScriptInterface addJavaScriptInterface() {
        // Called from onContentLayout. getJsInterface reuses the interface already held, if any,
        // and the value returned by the registration becomes jsInterface.
        return mHybrid.addJavaScriptInterface(getJsInterface());
    }

    /**
     * 客户提供(控件)线程调用方法
     */
    public JavaScriptInterface getJsInterface() {
        if (jsInterface == null) {
            // The one-argument constructor binds this fragment and registers the object under the
            // name client.
            jsInterface = new DefaultClientJavaScriptInterface(this);
        }
        return jsInterface;
    }

    /**************************************************************************
     * 文件选择处理
     **************************************************************************/
    protected ValueCallback<Uri[]> fileUploadCallbacks;

    protected void openFileChooseProcess(String[] acceptTypes) {
        // 去String的类型
        StringBuilder sbType = new StringBuilder("");
        if (acceptTypes != null && acceptTypes.length > 0) {
            for (int i = 0; i < acceptTypes.length; i++) {
                if (i == 0) {
                    sbType.append(acceptTypes[i]);
                } else {
                    sbType.append(",");
                    sbType.append(acceptTypes[i]);
                }
            }
        } else {
            sbType.append("*/*");
        }

        // 打开文件选择
        try {
            // No accept type, or several: any file, with the accepted types passed on as a filter.
            String type = sbType.toString();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type.isEmpty() || type.contains(",") ? "*/*" : type).addCategory(Intent.CATEGORY_OPENABLE);
            if (type.contains(",")) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, type.split(","));
            }
            Intent chooserIntent = Intent.createChooser(intent, "文件选择");
            // Request code 0 is the one onActivityResult checks. If starting the chooser throws,
            // the exception is ignored and fileUploadCallbacks stays set.
            startActivityForResult(chooserIntent, 0);
        } catch (Exception e) {
        }
    }

    /**************************************************************************
     * 标题栏
     **************************************************************************/
    protected boolean isNeedTitleBar() {
        // Returning false hides the title bar and stops onReceivedTitle from setting titles;
        // subclasses return true to show it.
        return false;
    }
}
