/*
 * Plays a repository video in a DynamicWebView loaded from the routed videoUrl. onCreate installs
 * the settings, the chrome and page clients, a JavaScript bridge and a download listener, then
 * loads the URL with download and autoPlay query parameters added. When the page asks for
 * fullscreen, the video view goes into a black holder over the decor view, the web view is hidden
 * and the window goes fullscreen, turning to landscape for wide videos. Back or onHideCustomView
 * undoes these steps. Downloads are confirmed in a dialog and passed to a
 * DownloadCompleteReceiver, which is registered for the system download-complete broadcast and
 * unregistered in onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvania.base.util.UiHandler;
import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseSdkActivity;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.modules.repository.utils.DownloadCompleteReceiver;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebChromeClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebViewClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.OnPageLoadListener;

import java.io.File;

import org.json.JSONObject;

@RouterName("repository$video")
public class DefaultRepositoryVideoActivity extends BaseSdkActivity {

    /**
     * These match-parent params are shared by the custom view inside the holder and by the holder
     * inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @RouterParam("videoUrl")
    protected String videoUrl = null;

    protected LinearLayout loadingLayout;
    protected DynamicWebView webView;

    /**
     * This stays non-null while a download prompt is open and for one second after it is
     * confirmed. The download listener ignores requests during that time.
     */
    protected AlertDialogPlus downloadDialogPlus;
    protected DownloadCompleteReceiver receiver;

    /**
     * A non-null customView means fullscreen video is showing. showCustomView, hideCustomView,
     * systemUiVisibility and onBackPressed all branch on it.
     */
    protected View customView;
    protected FrameLayout fullContainer;
    protected WebChromeClient.CustomViewCallback customViewCallback;

    protected DefaultWebChromeClient webChromeClient;
    protected DefaultWebViewClient webViewClient;
    protected OnPageLoadListener onPageLoadListener;

    protected JavaScriptInterface jsInterface;

    @Override
    protected void onCreate(Bundle bundle) {
        Router.inject(this);
        super.onCreate(bundle);
        // requestWindowFeature has to run before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除title标题
        setContentView(R.layout.activity_repository_video);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        webView = (DynamicWebView) findViewById(R.id.web_view);

        // The clients and the page listener are installed before loadUrl, so the first page load
        // already drives loadingLayout.
        initWebSetting();
        loadUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If fullscreen video was showing when the activity paused, the system bars are hidden
        // again here.
        systemUiVisibility();
        if (webView != null) {webView.onResume();}
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {webView.onPause();}
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration made in setDownloadListener.
        if(receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }
        if (webView != null) {
            // Both clients are detached before destroy, so late callbacks cannot run listener code
            // that uses loadingLayout or this activity.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        if(jsInterface != null) {
            jsInterface.destroy();
            jsInterface = null;
        }
        super.onDestroy();
    }

    protected void initWebSetting(){
        WebSettings webSetting = webView.getSettings();
        webSetting.setSavePassword(true);
        webSetting.setSaveFormData(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");

        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Turning off the user-gesture requirement lets the autoPlay=true parameter start playback
        // without a tap. The setter exists only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setInitialScale(100);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebChromeClient(getWebChromeClient());
        webView.setWebViewClient(getWebViewClient());

        // The interface is kept in a field so onDestroy can release it. It is exposed to page
        // scripts under the name that its getName returns.
        this.jsInterface = getJsInterface();
        webView.addJavascriptInterface(this.jsInterface, this.jsInterface.getName());

        setDownloadListener();
    }

    protected JavaScriptInterface getJsInterface(){
        return new BaseJavaScriptInterface(this, webView);
    }

    /**
     * The client is built once and cached. Its overrides show loadingLayout as the video loading
     * view and send fullscreen enter and exit to showCustomView and hideCustomView.
     */
    protected DefaultWebChromeClient getWebChromeClient(){
        if(webChromeClient == null){
            webChromeClient = new DefaultWebChromeClient(getOnPageLoadListener()){
                @Override
                public View getVideoLoadingProgressView() {
                    loadingLayout.setVisibility(View.VISIBLE);
                    return loadingLayout;
                }

                // 播放网络视频时全屏会被调用的方法
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    showCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    hideCustomView();
                }

            };
        }
        return webChromeClient;
    }

    protected DefaultWebViewClient getWebViewClient(){
        if(webViewClient == null) {
            webViewClient = new DefaultWebViewClient(getOnPageLoadListener()){
                @Override
                public void onScaleChanged(WebView view, float oldScale, float newScale) {
                    // When one zoom step grows the scale by more than 7, the initial scale is set
                    // to the old-to-new ratio as a percentage. For example, going from 1.0 to 9.0
                    // gives (int)(1 / 9 * 100) = 11.
                    if (newScale - oldScale > 7) {
                        view.setInitialScale((int) (oldScale / newScale * 100));
                    }
                }
            };
        }
        return webViewClient;
    }

    /**
     * One listener is shared by both clients. A page start shows loadingLayout, a page finish
     * hides it and dismisses any progress shown by the UI helper, and progress updates are
     * ignored.
     */
    protected OnPageLoadListener getOnPageLoadListener(){
        if(onPageLoadListener == null) {
            onPageLoadListener = new OnPageLoadListener() {

                @Override
                public void onPageStarted() {
                    loadingLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressChanged(int newProgress) {

                }

                @Override
                public void onPageFinished() {
                    loadingLayout.setVisibility(View.GONE);
                    getUiHelper().dismissProgress();
                }

            };
        }
        return onPageLoadListener;
    }

    /**
     * While one fullscreen view is showing, a second request is refused by calling its own
     * callback's onCustomViewHidden at once. Otherwise the view goes into a reused
     * FullScreenHolder on the decor view, and the callback is kept for hideCustomView.
     */
    protected synchronized void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The cast relies on the window's decor view being a FrameLayout, and hideCustomView makes
        // the same cast.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        if (fullContainer == null) {fullContainer = new FullScreenHolder(this);}
        fullContainer.addView(customView = view, COVER_SCREEN_PARAMS);
        decorView.addView(fullContainer, COVER_SCREEN_PARAMS);
        webView.setVisibility(View.GONE);
        customViewCallback = callback;

        // 判断是横屏还是竖屏
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The script returns the intrinsic width and height of the first video element, or {}
            // when there is none. optInt gives 0 for a missing key, so an empty result keeps the
            // current orientation. For example, 1920x1080 locks landscape, while 720x1280 leaves
            // the orientation alone. Parse errors are swallowed.
            webView.evaluateJavascript(
                    "function getVideoRect() {"
                            + "  let tags = document.getElementsByTagName('video');"
                            + "  if (tags.length > 0) {"
                            + "     let video = tags[0];"
                            + "     return {'width': video.videoWidth,'height': video.videoHeight};"
                            + "  }"
                            + "  return {};"
                            + "}"
                            + "getVideoRect();"
                    , result -> {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int width = obj.optInt("width");
                            int height = obj.optInt("height");
                            if(width > height){
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }catch (Exception e){}
                    });
        }

        // This hides the status and navigation bars. Orientation is released only when the bars
        // are shown again.
        setStatusBarVisibility(false);
    }

    /**
     * Does nothing unless fullscreen is active. It removes the views in reverse order of adding
     * them, tells the saved callback once and clears it, then shows the web view and the bars
     * again.
     */
    protected synchronized void hideCustomView() {
        if (customView != null) {
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            fullContainer.removeView(customView);
            decorView.removeView(fullContainer);
            if(customViewCallback != null){
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            customView = null;
            webView.setVisibility(View.VISIBLE);
            setStatusBarVisibility(true);
        }
    }

    /**
     * Showing the bars also releases any landscape lock set by showCustomView.
     */
    protected void setStatusBarVisibility(boolean isVisible) {
        if(isVisible){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setSystemUiVisibility(isVisible);
    }

    /**
     * This acts only while fullscreen is showing. It is called from onResume and from both
     * download dialog buttons.
     */
    protected void systemUiVisibility(){
        if (customView != null) {
            setSystemUiVisibility(false);
        }
    }

    protected void setSystemUiVisibility(boolean visible){
        View decorView = getWindow().getDecorView();
        // IMMERSIVE_STICKY is only used from KitKat, the API level where it was added.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE
                    : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(visible ? View.VISIBLE
                    : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * The holder has a black background. Because onTouchEvent returns true, any touch the video
     * view leaves unhandled is consumed here instead of reaching the views underneath.
     */
    protected static class FullScreenHolder extends FrameLayout{

        public FullScreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    protected void setDownloadListener(){
        // A receiver from an earlier call is unregistered before it is replaced, so no more than
        // one stays registered.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        receiver = new DownloadCompleteReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, intentFilter);

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Requests are ignored while a prompt is pending or after onDestroy has released the
            // receiver.
            if (downloadDialogPlus != null || receiver == null) {
                return;
            }

            String newMimeType = CommonUtils.get().getMimeTypeFromUrl(url);
            String guessMimeType = !newMimeType.equals("*/*") ? newMimeType : mimetype;
            String fileName = URLUtil.guessFileName(url, contentDisposition, guessMimeType);
            // The target path is the public Downloads directory plus the guessed name. If that
            // file already exists, a toast names the path and no prompt appears.
            String alertMsg = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName;
            File file = new File(alertMsg);
            if (file.exists()) {
                getUiHelper().showToast(getString(R.string.text_has_download, alertMsg));
            } else {
                downloadDialogPlus = getUiHelper().showTips(R.string.dialog_title_warm_prompt, R.string.tips_dialog_download_file,
                        R.string.label_dialog_button_confirm, (dialog_cal, which) -> {
                            dialog_cal.dismiss();
                            systemUiVisibility();
                            receiver.downloadBySystem(url, fileName);
                            // The prompt handle is cleared only after one second, so repeated
                            // download requests during that second are ignored.
                            UiHandler.runOnUiThreadDelayed(() -> downloadDialogPlus = null, 1000);
                        },
                        R.string.label_dialog_button_cancel, (dialog_cal, which) -> {
                            dialog_cal.dismiss();
                            systemUiVisibility();
                            downloadDialogPlus = null;
                        });
            }
        });
    }

    protected void loadUrl(){
        // This makes sure a separator is in place before parameters are appended. For example,
        // "v.mp4" becomes "v.mp4?download=0&autoPlay=true", and "v.mp4?a=1&download=1" becomes
        // "v.mp4?a=1&download=1&autoPlay=true". Values already present are never overwritten.
        if(!videoUrl.contains("?")){
            videoUrl += "?";
        } else if(!videoUrl.endsWith("&")){
            videoUrl += "&";
        }
        if(!videoUrl.contains("download=")){
            videoUrl += "download=0&";
        }

        if(!videoUrl.contains("autoPlay=")){
            videoUrl += "autoPlay=true";
        }
        webView.loadUrl(videoUrl);
    }

    /**
     * Back first leaves fullscreen, then steps back through the web history, and only then closes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        // 判断视频是否全屏播放
        if (customView != null) {
            hideCustomView();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
