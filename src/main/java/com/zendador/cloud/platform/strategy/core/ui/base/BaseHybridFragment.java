/*
 * Hosts a DynamicWebView in a fragment. It binds the fragment_base_hybrid layout, finds the web
 * view and progress bar, wraps the web view in a Hybrid, registers a JavaScript bridge, and tears
 * the web view and bridge down on destroy. onViewCreated and onDestroy hand their work to
 * DetectionReminderAspect as closures, which call back into the static onViewCreatedBody and
 * onDestroyBody. One lazily built OnPageLoadListener is shared by the web view client and the
 * chrome client and drives the progress bar. A file request from the page is stored, opened as a
 * chooser with request code 0, and answered in onActivityResult, while back presses step through
 * web history before leaving the screen.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebChromeClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebViewClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.Hybrid;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.OnPageLoadListener;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p>Title: BaseHybridFragment</p>
 * <p>Description: Hybrid类Fragment的基类，实现了webview的基础配置以及Hybrid的必要资源销毁
 */
public abstract class BaseHybridFragment<P extends BasePresenter>
        extends BaseFragment<P> {
    /**
     * Static join point descriptions are built once in the static initializer, and each lifecycle
     * call builds its runtime join point from them.
     */
    private static final JoinPoint.StaticPart ON_DESTROY_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_VIEW_CREATED_JOIN_POINT;

    protected OnPageLoadListener onPageLoadListener;

    /**
     * Set by the chrome client just before the chooser opens, then answered and set to null in
     * onActivityResult.
     */
    protected ValueCallback<Uri[]> fileUploadCallbacks;

    /**
     * Created on first use by getWebViewClient and reused afterwards; both clients get the
     * listener from getOnPageLoadListener.
     */
    protected DefaultWebViewClient webViewClient;

    protected DefaultWebChromeClient webChromeClient;

    /**
     * Null until onViewCreatedBody runs and again after onDestroyBody, which is why onResume and
     * onPause check it before use.
     */
    protected DynamicWebView mDynamicWebView;
    protected ProgressBar mProgressBar;
    protected Hybrid mHybrid;
    protected JavaScriptInterface jsInterface;

    static {
        // Join point descriptions for the DetectionReminderAspect around advice
        Factory factory = new Factory("BaseHybridFragment.java", BaseHybridFragment.class);
        ON_DESTROY_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.ui.base.BaseHybridFragment", "", "", "", "void"), 88);
        ON_VIEW_CREATED_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onViewCreated",
                        "com.zendador.cloud.platform.strategy.core.ui.base.BaseHybridFragment", "android.view.View", "view", "",
                        "void"), 106);
    }

    @Override
    public void onResume() {
        if (mDynamicWebView != null)
            mDynamicWebView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mDynamicWebView != null)
            mDynamicWebView.onPause();
        super.onPause();
    }

    /**
     * Runs when the OnDestroyClosure runs. It destroys the web view, then the bridge, and nulls
     * both so later lifecycle calls and getWebView see them gone, and only then runs the base
     * onDestroy. Being static, it reaches super.onDestroy only through superOnDestroy.
     */
    static final void onDestroyBody(BaseHybridFragment fragment, JoinPoint joinPoint) {
        if (fragment.mDynamicWebView != null) {
            fragment.mDynamicWebView.destroy();
            fragment.mDynamicWebView = null;
        }

        if (fragment.jsInterface != null) {
            fragment.jsInterface.destroy();
            fragment.jsInterface = null;
        }
        fragment.superOnDestroy();
    }

    @Override
    public void onDestroy() {
        // The body runs inside DetectionReminderAspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_DESTROY_JOIN_POINT, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] args = {this, joinPoint};
            // The closure carries this fragment and the join point, and onDestroyBody, including
            // the base onDestroy, runs only when the advice runs that closure.
            aspect.onDestroy(new OnDestroyClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, passes through unchanged via rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Order matters: the Hybrid must exist before addJavaScriptInterface, which reads mHybrid. The
     * layout must provide progress_bar and web_view, since the web view is used here without a
     * null check.
     */
    static final void onViewCreatedBody(BaseHybridFragment fragment, View contentView, JoinPoint joinPoint) {

        fragment.mProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);

        fragment.mDynamicWebView = (DynamicWebView) contentView.findViewById(R.id.web_view);
        fragment.mHybrid = new Hybrid(fragment.mDynamicWebView);

        // The getters create the clients on first use; subclasses can override them to supply
        // their own.
        fragment.mDynamicWebView.setWebViewClient(fragment.getWebViewClient());
        fragment.mDynamicWebView.setWebChromeClient(fragment.getWebChromeClient());

        fragment.jsInterface = fragment.addJavaScriptInterface();
    }

    @Override
    protected void onViewCreated(View contentView) {
        // The body runs inside DetectionReminderAspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_VIEW_CREATED_JOIN_POINT, this, this, contentView);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] args = {this, contentView, joinPoint};
            aspect.onViewCreated(new OnViewCreatedClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one openFileChooseProcess uses. On OK, the pending callback gets a
        // one-element array, or null if no data came back. On cancel, it gets null.
        // Either way the callback is cleared, so it is answered at most once. Any other result
        // code leaves it pending.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (fileUploadCallbacks != null) {
                        Uri fileUri = data == null ? null : data.getData();
                        fileUploadCallbacks.onReceiveValue(fileUri == null ? null : new Uri[]{fileUri});
                        fileUploadCallbacks = null;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (fileUploadCallbacks != null) {
                fileUploadCallbacks.onReceiveValue(null);
                fileUploadCallbacks = null;
                return;
            }
        }
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_base_hybrid;
    }

    /**
     * Moves back to the nearest earlier history entry whose URL differs from the current one and
     * is not the 404 error page; if none qualifies, the base back handling runs. Example: with
     * history A, B, B and the current entry at index 2, index 1 matches the current URL so
     * moveIndex becomes -2, index 0 holds A, and goBackOrForward(-2) is called.
     */
    @Override
    public void onBackPressed() {
        String currentUrl, lastUrl;
        int moveIndex = -1;
        WebBackForwardList webBackForwardList = mDynamicWebView.copyBackForwardList();
        currentUrl = mDynamicWebView.getUrl();

        // A two-entry history that is showing the error page leaves the screen at once instead of
        // walking back.
        if (webBackForwardList.getSize() == 2 &&
                currentUrl.contains("hybrid/error/404/index.html")) {
            super.onBackPressed();
            return;
        }

        // canGoBackOrForward bounds the walk, so getItemAtIndex is only asked for indexes inside
        // the list.
        while (mDynamicWebView.canGoBackOrForward(moveIndex)) {
            lastUrl = webBackForwardList
                    .getItemAtIndex(webBackForwardList.getCurrentIndex() + moveIndex).getUrl();
            if (currentUrl.equalsIgnoreCase(lastUrl)
                    || lastUrl.contains("hybrid/error/404/index.html")) {
                moveIndex--;
            } else {
                mDynamicWebView.goBackOrForward(moveIndex);
                return;
            }
        }
        super.onBackPressed();
    }

    public Hybrid hybrid() {
        return mHybrid;
    }

    public DynamicWebView getWebView() {
        return mDynamicWebView;
    }

    protected DefaultWebChromeClient getWebChromeClient() {
        if (webChromeClient == null) {
            // The page's callback is stored before the chooser opens; before Lollipop no accept
            // types are read, so openFileChooseProcess offers any file.
            webChromeClient = new DefaultWebChromeClient(getOnPageLoadListener()) {
                @Override
                public void callOpenFileChooseProcess(
                        ValueCallback<Uri[]> filePathCallback,
                        WebChromeClient.FileChooserParams fileChooserParams) {
                    fileUploadCallbacks = filePathCallback;
                    openFileChooseProcess(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? fileChooserParams.getAcceptTypes() : null);
                }
            };
        }
        return webChromeClient;
    }

    protected DefaultWebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new DefaultWebViewClient(getOnPageLoadListener());
        }
        return webViewClient;
    }

    protected OnPageLoadListener getOnPageLoadListener() {
        if (onPageLoadListener == null) {
            // onPageFinished also dismisses the progress shown through getUiHelper(). The null
            // checks let the listener fire before the progress bar has been found.
            onPageLoadListener = new OnPageLoadListener() {
                @Override
                public void onPageStarted() {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onProgressChanged(int newProgress) {
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onPageFinished() {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    getUiHelper().dismissProgress();
                }
            };
        }
        return onPageLoadListener;
    }

    /**
     * Called from onViewCreatedBody after mHybrid and mDynamicWebView are set. Overriding it
     * changes the bridge object the page sees, and the returned interface is the one onDestroyBody
     * destroys.
     */
    protected JavaScriptInterface addJavaScriptInterface() {
        // 设置原生与JS方法映射
        return mHybrid.addJavaScriptInterface(new BaseClientJavaScriptInterface(this, mDynamicWebView));
    }

    protected void openFileChooseProcess(String[] acceptTypes) {
        StringBuilder sourceBuilder = new StringBuilder();
        if (acceptTypes != null && acceptTypes.length > 0) {
            String acceptType;
            for (int i = 0; i < acceptTypes.length; i++) {
                acceptType = acceptTypes[i];
                if (TextUtils.equals("*", acceptType))
                    acceptType = "*/*";

                if (i == 0) {
                } else {
                    sourceBuilder.append(",");
                }
                sourceBuilder.append(acceptType);
            }
        } else {
            sourceBuilder.append("*/*");
        }
        // No accept type, or several: any file, with the accepted types passed on as a filter.
        String type = sourceBuilder.toString();
        Intent openDocument = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(type.isEmpty() || type.contains(",") ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (type.contains(",")) {
            openDocument.putExtra(Intent.EXTRA_MIME_TYPES, type.split(","));
        }
        Intent file = Intent.createChooser(openDocument, "文件选择");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            file.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Request code 0 ties the result to onActivityResult. If starting throws, the error is
        // dropped and fileUploadCallbacks stays set.
        try {
            startActivityForResult(file, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Throws the given throwable unchanged, getting past checked-exception rules with an unchecked
     * cast to T. It never returns; the RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onDestroyBody reach the superclass onDestroy.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }

}
