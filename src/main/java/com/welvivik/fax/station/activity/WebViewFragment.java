/*
 * Hosts a hybrid web page in a fragment and wires its JavaScript bridge to native screens,
 * sharing, image upload and back handling. onCreateView builds an XWebView inside a FrameLayout
 * once, installs a bridge agent whose action handlers run native work and answer through injected
 * JS, and then loads the "url" argument. Native results such as uploaded image paths, picked
 * addresses and bus events go back to the page as injected script calls. The back key goes through
 * onKeyDown, which can first ask the page through MyBackkeydownHelper and otherwise calls goback,
 * which falls back to finishing the activity. runOnUI posts to rootView and silently drops work
 * once the activity is finishing or the view is released.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.injectjs.BaseActionFactory;
import com.welvivik.fax.station.modules.society.activity.PdfActivity;
import com.welvivik.fax.station.share.ShareHelper;
import com.welvivik.fax.station.share.UmengAgent;
import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.XWebView;
import com.welvivik.hybrid.XWebViewListener;
import com.welvivik.hybrid.actionhandler.CallWindowFunCallbacActionHandler;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.welvivik.hybrid.actionhandler.GobackActionHandler;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;
import com.welvivik.hybrid.actionhandler.ShareHandler;
import com.welvivik.hybrid.actionhandler.UmengEventHandler;
import com.welvivik.mvp.entry.WebviewEvent;
import com.welvivik.offline.base.ErrorView;
import com.common.ui.SocietySelectImageDialog;
import com.common.ui.TakePhotoUtil;
import com.common.update.utils.NetWorkUtils;
import com.sytevel.Configuration;
import com.sytevel.model.WorkOrder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Subclasses customise it through the protected hooks: onInitData, isNotifyBackKeyDownToJs,
 * onInitWebviewListener, onConfigMobildAgentObject and onCreateErrorView.
 */
public class WebViewFragment extends BaseFragment {
    private static final String TAG = "WebViewFragment";
    private ViewGroup rootView;
    private XWebView mWebView;
    private TextView tvTitle;
    private String title;
    private String url;
    private boolean showProgressBarInWebView = true; // Webview中是否使用内置的横向进度条
    private ErrorView errorView;

    /**
     * webview的js与java交互的对象.
     */
    private SimpleInjectJsMobileAgent theMobileAgent;


    /**
     * Share result listener passed to every ShareHelper this fragment opens; onResult shows a
     * success toast, while onCancel and onStart only log after calling super.
     */
    ShareHelper.CustomShareListener2 customShareListener2 = new ShareHelper.CustomShareListener2() {
        @Override
        public void onCancel(SHARE_MEDIA media) {
            super.onCancel(media);
            LogUtil.d(TAG, "ShareHelper callback onCancel");
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
            super.onStart(media);
            LogUtil.d(TAG, "ShareHelper callback onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            LogUtil.d(TAG, "ShareHelper callback onResult " + media);
            ToastUtils.showToast(getActivity(), "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            LogUtil.d(TAG, "ShareHelper callback onError " + media + " err=" + throwable);
            // Failures are reported only for the three WEIXIN media; an error from any other
            // platform is logged and nothing is shown to the user.
            if (SHARE_MEDIA.WEIXIN.equals(media)
                    || SHARE_MEDIA.WEIXIN_CIRCLE.equals(media)
                    || SHARE_MEDIA.WEIXIN_FAVORITE.equals(media)) {
                // A message containing the specific not-installed text gets its own toast; any
                // other message, including an empty one, is appended to the generic failure toast.
                if (!TextUtils.isEmpty(throwable.getMessage())
                        && throwable.getMessage().contains("没有安装应用")) {
                    ToastUtils.showToast(getActivity(), "未安装微信，无法分享");
                } else {
                    ToastUtils.showToast(getActivity(), "分享失败" + throwable.getMessage());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view tree is built only once and kept in rootView, so when the fragment's view is
        // recreated the same WebView, with its loaded page, is returned again.
        if (rootView == null) {
            // The third argument decides whether the WebView draws its built-in horizontal
            // progress bar; it is read through isShowProgressBarInWebView.
            mWebView = new XWebView(getContext(), null, isShowProgressBarInWebView());
            // Connectivity is checked only at creation time: when offline, cached content is used
            // whenever it exists, even if stale; when online the default cache mode stays.
            if (!NetWorkUtils.isConnected(getContext())) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            // Mixed-content mode exists only from API 21, hence the version check; compatibility
            // mode lets some HTTP subresources load inside HTTPS pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Hardware layer is the default; the share-register page below switches the same
            // WebView to a software layer instead.
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            rootView = new FrameLayout(getContext());
            rootView.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            initTitleBar(rootView);
            // The agent must be created before any page loads, so that scripts on the first page
            // can already find the "mobileAgent" object; a null agent means the page has no
            // bridge.
            theMobileAgent = onConfigMobildAgentObject();
            if (theMobileAgent != null) {
                mWebView.addMobileAgentObject(theMobileAgent, "mobileAgent");
            }

            // The listener is set before loadURL so that errors and page-finished events of the
            // first load reach it.
            mWebView.setWebViewListerner(onInitWebviewListener());
            if (getArguments() != null) {
                String url = getArguments().getString("url");
                if (!TextUtils.isEmpty(url)) {
                    // 现在、只有分享注册地址解析特殊处理
                    this.url = url;
                    // Only a URL containing this path gets the software layer; the URL is still
                    // stored even if it does not match.
                    if (url.contains("qingqiRegister/shareRegister.html")) {
                        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }

                }
                title = getArguments().getString("title");
                // The title is pushed only when the host is a WebViewActivity; any other host
                // keeps its own title, and onPageFinished later fills in the page title only when
                // this field is empty.
                if (!TextUtils.isEmpty(title)) {
                    if (getActivity() instanceof WebViewActivity) {
                        ((WebViewActivity) getActivity()).setTvTitle(title);
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    // 初始化下默认的url
                    loadURL(url);
                }
            }
            // Runs even when there are no arguments, so subclasses get a null Bundle in that case.
            onInitData(getArguments());
        }
        // Recreated on every onCreateView, so uploads and activity results always go through the
        // dialog bound to the latest view.
        societySelectImageDialog = new SocietySelectImageDialog(WebViewFragment.this, mOnSelectCallback);
        // Pairs with the unregister in onDestroy; onEvent receives WebviewEvent posts only while
        // registered.
        EventBusManager.register(this);
        return rootView;
    }

    /**
     * Hook for subclasses, called once after the first load is started, with the same Bundle that
     * supplied url and title.
     */
    protected void onInitData(Bundle argBundles) {

    }


    /**
     * Return true in a subclass to let the page veto or handle back presses through
     * MyBackkeydownHelper; the default false makes the back key purely native.
     */
    protected boolean isNotifyBackKeyDownToJs() {
        return false;
    }

    protected XWebViewListener onInitWebviewListener() {
        return new XWebViewListener() {
            @Override
            public void onReceiveError(int errorCode, String description, String failingUrl) {
                // Any load error, including errors of subresources if XWebView reports them here,
                // replaces the page with the error view.
                showErrorView();
            }


            @Override
            public void onReceiveTitle(String title) {
                super.onReceiveTitle(title);
            }

            @Override
            public void onPageFinished(String url) {
                // Runs after each page finishes, not only the first one.
                super.onPageFinished(url);
                // 在没有设置title情况，当网页解析完成把js里面的title的设置到导航栏中
                if (TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(getWebView().getTitle())) {
                    if (getActivity() instanceof WebViewActivity) {
                        ((WebViewActivity) getActivity()).setTvTitle(getWebView().getTitle());
                    }
                }
                // Clearing history on each finished page leaves the back list with only the
                // current entry right afterwards, so canGoBack in goback and onKeyDown is false
                // until the user navigates again.
                getWebView().clearHistory();
            }
        };
    }

    public XWebView getWebView() {
        return mWebView;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    /*
     * 加载url
     */
    protected void loadURL(String url) {
        LogUtil.d(TAG, "loadURL ulr=" + url);
        setUrl(url);
        // An empty or null URL loads about:blank; the back logic treats about:blank as having
        // nothing to go back to.
        if (TextUtils.isEmpty(getUrl())) {
            mWebView.loadUrl("about:blank");
        } else {
            mWebView.loadUrl(getUrl());
        }
    }

    /**
     * 配置js回调java对象.
     */
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // The factory supplies the base agent; the setters below replace or add handlers on it, so
        // a subclass override that skips this method also loses mMyBackkeydownHelper.
        SimpleInjectJsMobileAgent mobileAgent = BaseActionFactory.onConfigMobildAgentObject(this, getActivity());

        // Each new window request opens a new WebViewActivity with the given URL and title.
        mobileAgent.setOpenNewWindowActionHandler(new OpenNewWindowActionHandler() {
            @Override
            public void onOpenNewWindow(String windowUrl, String windowTitle,
                                        String windowName) {
                startActivity(
                        new Intent(getContext(), WebViewActivity.class)
                                .putExtra("url", windowUrl).putExtra("title", windowTitle));
            }
        });

        // 页面回退
        mobileAgent.setGobackActionHandler(new GobackActionHandler() {
            @Override
            public void onActionGoBack() {
                // Bridge callbacks may arrive off the main thread, so navigation is posted to the
                // view; it is dropped if the activity is finishing.
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        goback();
                    }
                });
            }
        });

        mobileAgent.setUmengEventHandler(new UmengEventHandler() {
            @Override
            public void onUmengEvent(String eventId, String lable) {
                //友盟事件
                UmengAgent.onEvent(getActivity(), eventId, lable);
            }
        });

        // 页面跳转
        mobileAgent.setGoPageActionHandler(new GoPageActionHandler() {
            @Override
            public void onGoPage(String topageName, HashMap<String, String> data) {
                // 工单详情
                if (topageName.equals("MAINTAIN_DETAILS")) {
                    // Only woCode is copied from the page data; the rest of the WorkOrder is left
                    // at its defaults for the detail screen to fill.
                    WorkOrder data2 = new WorkOrder();
                    data2.setWoCode(data.get("woCode"));
                    startActivity(
                            new Intent(getContext(), NewWorkOrderDetails.class)
                                    .putExtra("job", data2));
                } else if ("SERVERCHECK".equals(topageName)) {
                    // The page's "url" value is passed to PdfActivity as a file path; any page
                    // name other than these two is ignored.
                    Intent intent = new Intent(getActivity(),
                            PdfActivity.class);
                    intent.putExtra("filePath", data.get("url"));
                    startActivity(intent);
                }
            }
        });

        mobileAgent
                .setShareHandler(new ShareHandler() {

                    @Override
                    public void onActionShare(String title, String desc, String url,
                                              String imgUrl) {
                        // Opens the share panel with the launcher icon as the share image; the
                        // overload below adds a platform type chosen by the page.
                        new ShareHelper(requireActivity(), title, desc, url,
                                R.drawable.ic_launcher_fwz_512,
                                customShareListener2).open();

                    }

                    @Override
                    public void onActionShare(String title, String desc, String url,
                                              String imgUrl, int sharePlatformType) {

                        ShareHelper shareHelper = new ShareHelper(requireActivity(), title, desc, url,
                                R.drawable.ic_launcher_fwz_512, sharePlatformType,
                                customShareListener2);
                        shareHelper.open();
                    }

                    @Override
                    public void onActionShare(String title, String desc, String url, String imgUri, int sharePlatformType, int sharePosterType) {

                    }

                });

        // Handlers added here are matched by the action name each passes to its BaseActionHandler
        // constructor, for example "selectImageAndUpload".
        mobileAgent.addActionHandler(new AddNavBarRightButton());
        // The assignment stores the same helper that the agent calls back, so onKeyDown and
        // onCallWindowFunCallback share its request counter.
        mobileAgent.addCallWindowFunCallbacActionHandler(this.mMyBackkeydownHelper = new MyBackkeydownHelper(WebViewFragment.this));
        mobileAgent.addActionHandler(new SelectImageAndUpload());
        mobileAgent.addActionHandler(new OnlyTakePhotoAndUpload());
        return mobileAgent;
    }

    protected void showErrorView() {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                // The error view is created lazily on the first error and then reused; later
                // errors only toggle visibility.
                if (errorView == null) {
                    errorView = onCreateErrorView();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    rootView.addView(errorView, params);
                }
                // The WebView is hidden, not removed, so its state survives until the user
                // retries.
                mWebView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Subclasses may return a different view; the default shows the no-network state and its
     * confirm button reloads the stored URL.
     */
    protected ErrorView onCreateErrorView() {
        ErrorView errorView = new ErrorView(getContext());
        errorView.setNoNetworkState();
        errorView.setOnConfirmButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载网页，相当于刷新整个web页面
                dismissErrorView();
                // Reloads getUrl(), the last URL given to loadURL or the argument, not the page
                // the user navigated to inside the WebView.
                mWebView.loadUrl(getUrl());
            }
        });
        return errorView;
    }

    /**
     * Precondition: errorView must already exist, which only happens after showErrorView has run;
     * dismissErrorView is the null-tolerant variant.
     */
    protected void showWebViewVisible() {
        mWebView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    protected void dismissErrorView() {
        if (errorView == null) return;
        errorView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * False before the first error, since errorView is still null then.
     */
    protected boolean isShowingErrorView() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed here rather than in onDestroyView because rootView and the
        // WebView are reused across view recreations.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (theMobileAgent != null) {
            theMobileAgent.release();
            theMobileAgent = null;
        }
        super.onDestroy();
        // Unregistration happens after super.onDestroy, so a bus event delivered in between could
        // still reach onEvent with a null WebView.
        EventBusManager.unregister(this);
    }

    /**
     * Must be called by the host activity; returns true when the back press was consumed, which is
     * the case for every back key, and false for any other key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the error view showing, the back press falls through to goback below, which
            // then finishes the activity.
            if (isShowingErrorView()) {

                // 不处理
            } else {

                if (mWebView != null
                        && !("about:blank".equals(mWebView.getUrl()))
                        && mWebView.canGoBack()) {

                    // Example: a subclass returning true, a page at 100 % progress and a back
                    // history make notifyBackKeyDownToJs inject the query and return true, so the
                    // press is consumed and navigation waits for the page's reply.
                    if (mMyBackkeydownHelper != null
                            && isNotifyBackKeyDownToJs()) {
                        // 启动向前端询问，若有任何页面处于ready状态中，则都不得执行以为操作，请求结束，等待前端调用返回原生的JScall函数。否则go back原生的webview即可。
                        if (mMyBackkeydownHelper.notifyBackKeyDownToJs()) {
                            return true;
                        }
                    }

                    // Reached when JS is not asked or the helper declines, for example while the
                    // page is still loading.
                    return goback();
                }
            }

            // No usable back history: goback finishes the activity.
            return goback();
        }

        return false;
    }

    /**
     * Goes back inside the WebView when possible, otherwise finishes the host activity; it returns
     * true in both branches, even when there is no activity to finish.
     */
    protected boolean goback() {
        // goback 程序，若查不到可回退的web页面，执行back操作
        if (!isShowingErrorView() && mWebView != null
                && !("about:blank".equals(mWebView.getUrl()))
                && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            // Guards against finishing twice and against a fragment that is already detached.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            return true;
        }
    }

    public boolean isShowProgressBarInWebView() {
        return showProgressBarInWebView;
    }

    /**
     * Both arguments are escaped because they are placed inside single-quoted JS string literals.
     */
    private void raiseJsEvent(String code, String data) {
        getWebView().invokeJsScript(String.format("hybrid.raiseEvent('%s','%s');", escapeJs(code), escapeJs(data)));
    }

    // 转义单引号字符串中的特殊字符，避免拼接的JS语句被破坏
    private static String escapeJs(String value) {
        // Null stays null, and String.format then writes the text null inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; doing it later would double the backslashes just added
        // for quotes and newlines. Example: it's becomes it\'s.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Used by bridge handlers and callbacks that may run off the main thread; the runnable is lost
     * without notice when the activity is gone, finishing, or rootView was cleared in onDestroy.
     */
    public void runOnUI(Runnable runnable) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (rootView == null)
            return;
        // post runs the runnable later on the main thread, even when the caller is already on it.
        rootView.post(runnable);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Bridge action "selectImageAndUpload": stores the page's callback names on the fragment and
     * opens the picker; the picked file then goes through mOnSelectCallback and uploadImage, which
     * calls those names.
     */
    class SelectImageAndUpload extends BaseActionHandler {
        public SelectImageAndUpload() {
            super("selectImageAndUpload");
        }

        @Override
        protected void handlAction(String actionName, JSONObject actionParamsJosn, XJsCallback callback, String callbackId) {
            // Stored in shared fragment fields, so a later request from the page replaces the
            // callback names of one still waiting for its upload.
            successCallBackName = actionParamsJosn.optString("successCallBackName");
            failedCallBackName = actionParamsJosn.optString("failedCallBackName");
            picLimit = actionParamsJosn.optString("picLimit");
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    if (societySelectImageDialog != null) {
                        if (!TextUtils.isEmpty(picLimit)) {
                            // Example: picLimit "1" opens single-image mode; "9" or an empty value
                            // opens multi-image mode, since any value other than "1" counts as
                            // multiple.
                            boolean singleImage = picLimit.equals("1");
                            societySelectImageDialog.showDialog(singleImage, false);
                        } else {
                            societySelectImageDialog.showDialog(false, false);
                        }
                    }
                }
            });
        }
    }

    private SocietySelectImageDialog societySelectImageDialog;
    /**
     * Names of global JS functions called after an upload; set by the two image actions and read
     * in uploadImage.
     */
    String successCallBackName;
    String failedCallBackName;
    // 用于标示正在选择的图片的数量
    String picLimit;

    /**
     * Bridge action "onlyTakePhoto": same flow as SelectImageAndUpload, but picLimit is forced to
     * "1" so the dialog always opens in single-image mode.
     */
    class OnlyTakePhotoAndUpload extends BaseActionHandler {
        public OnlyTakePhotoAndUpload() {
            super("onlyTakePhoto");
        }

        @Override
        protected void handlAction(String actionName, JSONObject actionParamsJosn, XJsCallback callback, String callbackId) {
            successCallBackName = actionParamsJosn.optString("successCallBackName");
            failedCallBackName = actionParamsJosn.optString("failedCallBackName");
            picLimit = "1";
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    if (societySelectImageDialog != null) {
                        if (!TextUtils.isEmpty(picLimit)) {
                            boolean singleImage = picLimit.equals("1");
                            societySelectImageDialog.showDialog(singleImage, false);
                        } else {
                            societySelectImageDialog.showDialog(false, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Bridge action "addNavBarRightButton": puts a text or icon button on the WebViewActivity
     * title bar that calls a page function when tapped.
     */
    class AddNavBarRightButton extends BaseActionHandler {

        public AddNavBarRightButton() {
            super("addNavBarRightButton");
        }

        @Override
        protected void handlAction(String actionName, JSONObject actionParamsJosn, XJsCallback callback, String callbackId) {
            actionParamsJosn.optString("buttonPlace");
            String buttonText = actionParamsJosn.optString("text");
            String imageType = actionParamsJosn.optString("imageType");
            // The callback name is inserted as-is into script, so it must be the name of a global
            // function the page defines.
            String actionCallBackName = actionParamsJosn.optString("actionCallBackName");
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Example: actionCallBackName "onShare" runs onShare() in the page on
                            // every tap.
                            getWebView().invokeJsScript(String.format("%s()", actionCallBackName));
                        }
                    };
                    // An empty imageType or the literal text "null" means a text button, which
                    // needs non-empty text; "share" and "addSalesman" choose icons, and any other
                    // type adds nothing.
                    if (TextUtils.isEmpty(imageType) || TextUtils.equals(imageType, "null")) {
                        if (!TextUtils.isEmpty(buttonText)) {
                            if (getActivity() instanceof WebViewActivity) {
                                ((WebViewActivity) getActivity()).setTvRightTitle(buttonText, onClickListener);
                            }
                        }
                    } else if (TextUtils.equals(imageType, "share")) {
                        if (getActivity() instanceof WebViewActivity) {
                            ((WebViewActivity) getActivity()).setRightIvIcon(R.drawable.ic_share, onClickListener);
                        }
                    } else if (TextUtils.equals(imageType, "addSalesman")) {
                        if (getActivity() instanceof WebViewActivity) {
                            ((WebViewActivity) getActivity()).setRightIvIcon(R.drawable.sale_manage_add, onClickListener);
                        }
                    }
                }
            });
        }

    }

    /**
     * Static and holding the fragment weakly, so the agent's reference to this helper does not
     * keep the fragment reachable; it drives the ask-the-page-first back flow.
     */
    public static class MyBackkeydownHelper implements CallWindowFunCallbacActionHandler {

        /**
         * Counter giving each onBackKeyDown query its own requestCode; it starts at 0 and the
         * first query sends 1.
         */
        private int requestCode1 = 0;
        private WeakReference<WebViewFragment> webviewFragmentWeakReference;

        public MyBackkeydownHelper(WebViewFragment webViewFragment) {
            this.webviewFragmentWeakReference = new WeakReference<>(webViewFragment);
        }

        @Override
        public void onCallWindowFunCallback(JSONArray arg, String functionName, String requestCode, int errorCode) {
            // Handles the reply to callWindowFun; replies for any other function name are ignored.
            LogUtil.d(TAG, "收到 callWindowFun 的回调 requestCode=" + requestCode);
            // 只处理onBackKeyDown的函数调用
            if ("onBackKeyDown".equals(functionName)) {
                // An error code of -1 means the page has no such function, so native back runs
                // below.
                if (errorCode == -1) {
                    // 指定的JS方法不存在，直接执行原生返回
                    LogUtil.d(TAG, "指定的JS方法不存在 " + functionName);
                } else {
                    // 回调的第一个参数为true，表示此页面进行返回操作，请求结束
                    if (arg != null && arg.length() > 0) {
                        try {
                            // Only the string "true" in the first argument means the page handled
                            // back itself; any other value, an empty array or a parse error falls
                            // through to native back.
                            if ("true".equals(arg.getString(0))) {
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // JS未处理返回操作，执行原生返回
                WebViewFragment webViewFragment = webviewFragmentWeakReference == null ? null : webviewFragmentWeakReference.get();
                // A collected fragment means there is nothing left to navigate.
                if (webViewFragment != null) {
                    webViewFragment.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment is captured strongly by the runnable, so it stays
                            // reachable until the post runs.
                            WebViewFragment webViewFragment1 = webViewFragment;
                            if (webViewFragment1 != null) {
                                webViewFragment1.goback();
                            }
                        }
                    });
                }
            }
        }

        /**
         * Asks the page whether it wants to handle back; false tells onKeyDown to navigate
         * natively right away.
         */
        public boolean notifyBackKeyDownToJs() {
            WebViewFragment webViewFragment = this.webviewFragmentWeakReference == null ? null : this.webviewFragmentWeakReference.get();
            if (webViewFragment == null) {
                return false;
            }
            // Same conditions as goback: with the error view shown, no WebView, about:blank or no
            // back history, there is nothing for the page to decide.
            if (webViewFragment.isShowingErrorView() || webViewFragment.getWebView() == null || ("about:blank".equals(webViewFragment.getWebView().getUrl()) || !webViewFragment.getWebView().canGoBack())) {
                // 当前页面，不需要询问JS， 原地执行退出或goback动作
                return false;
            }

            // 当前页面没有按加载完，不能调用js函数
            if (webViewFragment.getWebView().getProgress() != 100) {
                // Script calls are skipped until progress reports 100, since page functions may
                // not be defined yet.
                return false;
            }

            // 发出onBackKeyDown询问，每个回调的requestCode是不应一样的
            requestCode1++;
            // The counter is incremented before logging, so the log and the script carry the same
            // number.
            LogUtil.d(TAG, "准备发起 callWindowFun 调用，requestCode=" + requestCode1);
            // Example: the third query produces
            // window.mobileAgent.callWindowFun('onBackKeyDown',null,'3');
            String js = String.format("window.mobileAgent.callWindowFun('onBackKeyDown',null,'%s');", requestCode1);
            // The call runs only if the page exposes the bridge, reports running in the app and
            // defines onBackKeyDown; otherwise the else branch does nothing.
            webViewFragment.getWebView().invokeJsScript("if(typeof window.mobileAgent != 'undefined' && typeof window.mobileAgent.isRunOnApp != 'undefined' && window.mobileAgent.isRunOnApp() && typeof window.onBackKeyDown != 'undefined'" +
                    "){" + js + "}else{" +
                    "};");
            // True is returned once the script is injected, whichever branch the page takes;
            // native back then happens only through onCallWindowFunCallback.
            return true;
        }
    }

    /**
     * Set only inside onConfigMobildAgentObject; stays null when a subclass builds its agent
     * without it.
     */
    private MyBackkeydownHelper mMyBackkeydownHelper;
    /**
     * Last picked location from request 1001, kept as strings; empty until a result arrives.
     */
    private String selectLat = "";
    private String selectLon = "";
    private String selectAddress = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 returns lat, lon and address extras; a null result Intent, such as on
        // cancel, changes nothing.
        if (requestCode == 1001) {
            if (data != null) {
                selectLat = data.getStringExtra("lat");
                selectLon = data.getStringExtra("lon");
                selectAddress = data.getStringExtra("address");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        // Argument order is address, latitude, longitude, for example
                        // showAddress('Main St','31.2','121.4').
                        getWebView().invokeJsScript(String.format("%s('%s','%s','%s')", "showAddress",
                                escapeJs(selectAddress), escapeJs(selectLat), escapeJs(selectLon)));
                    }
                });
            }
        } else if (requestCode == TakePhotoUtil.REQUEST_CODE_TAKE_PICTURE
                || requestCode == TakePhotoUtil.REQUEST_CODE_ALBUM) {
            // Camera and album results are handed to the dialog, which reports files back through
            // mOnSelectCallback.
            if (societySelectImageDialog != null) {
                societySelectImageDialog.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Posts the file as multipart form data and reports the returned path to the page through
     * successCallBackName.
     */
    private void uploadImage(File file) {
        ToastUtils.getToast(MyApplication.getMyApplication(),
                "正在上传图片，请稍候");
        // The upload endpoint comes from Configuration; besides the file the body carries a fixed
        // "account" field.
        String url = Configuration.fileUpload;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account", "www");
        params.addBodyParameter("file", file, "*/*");
        // xUtils delivers these callbacks on the main thread, which is why the WebView is used
        // here without runOnUI.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + result);
                // The WebView is null after onDestroy, so replies arriving later are dropped.
                if (getWebView() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int mStatus = jsonObject.getInt("status");
                    String mMessage = jsonObject.getString("message");
                    JSONObject data1 = jsonObject.optJSONObject("data");
                    // Example: {"status":200,"data":{"fullPath":"a.jpg"}} calls
                    // successCallBackName('a.jpg'); a missing data object or fullPath throws and
                    // is caught below, calling failedCallBackName instead.
                    if (200 == mStatus) {
                        try {
                            String fullPath = data1.getString("fullPath");
                            if (!TextUtils.isEmpty(fullPath)) {
                                // 调用回调函数
                                getWebView().invokeJsScript(String.format("%s('%s');", successCallBackName, escapeJs(fullPath)));
                            }
                        } catch (Exception e) {
                            getWebView().invokeJsScript(String.format("%s('%s');", failedCallBackName, "图片上传失败"));
                        }
                    } else if (!TextUtils.isEmpty(mMessage) && mStatus != 500) {
                        // A non-200 status other than 500 with a message shows that server
                        // message; status 500 or an empty message gets the generic toast, and
                        // neither case calls a page function.
                        ToastUtils.getToast(MyApplication.getMyApplication(),
                                mMessage);
                    } else {
                        ToastUtils.getToast(MyApplication.getMyApplication(),
                                "图片上传失败，请稍候再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Non-JSON responses, or responses without status or message, land here: a
                    // toast plus the failure callback.
                    ToastUtils.getToast(MyApplication.getMyApplication(),
                            "图片上传失败，请稍候再试");
                    getWebView().invokeJsScript(String.format("%s('%s');", failedCallBackName, "图片上传失败"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show a toast only; neither page callback is called.
                ToastUtils.getToast(MyApplication.getMyApplication(),
                        "图片上传失败，请稍候再试");
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        });
    }

    /**
     * Receives files from the picker dialog; only photo and album results lead to uploadImage, and
     * null files are skipped.
     */
    private SocietySelectImageDialog.OnSelectCallback mOnSelectCallback = new SocietySelectImageDialog.OnSelectCallback() {

        @Override
        public void onTakePicture(File photo) {
            if (null == photo) {
                return;
            }
            uploadImage(photo);
        }

        @Override
        public void onTakeAlbum(File album) {
            if (null == album) {
                return;
            }
            uploadImage(album);
        }

        @Override
        public void onTakeVideo(String path, String coverUrl, String timeLength) {

        }

        @Override
        public void onTakeFile(String file) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Delivered on the main thread by EventBus while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final WebviewEvent reloadUrlEvent) {
        if (reloadUrlEvent != null) {
            if (!TextUtils.isEmpty(reloadUrlEvent.getKey())) {
                // Only events keyed "loadUrl" are handled; the page is not reloaded, it is told
                // about the result.
                if ("loadUrl".equals(reloadUrlEvent.getKey())) {
                    // The 100 ms delay defers the script after the event; the payload becomes
                    // hybrid.raiseEvent('onResult','{"tag":...,"code":...,"url":...}').
                    getWebView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("tag", reloadUrlEvent.getTag());
                                object.put("code", reloadUrlEvent.getCode());
                                object.put("url", reloadUrlEvent.getUrl());
                                raiseJsEvent("onResult", object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Called once from onCreateView with rootView; the body is empty.
     */
    private void initTitleBar(View view) {
    }
}
