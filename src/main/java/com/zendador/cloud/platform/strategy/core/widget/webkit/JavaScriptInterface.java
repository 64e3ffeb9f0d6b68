/*
 * Holds the Java methods a page can call from JavaScript once Hybrid.addJavaScriptInterface
 * registers an instance under getName(). They cover logging, reading the stored login token and
 * user name, toasts, a refresh of the hosting DynamicWebView, opening PDF, video or image viewers
 * through RouterWrapper, and ending the SDK. Page calls arrive off the UI thread, so view work is
 * posted back to it. The viewer starts and toasts use the context from CommonUtils.getAppContext.
 * destroy tears down the WebView and clears context and name, and the finish call passes through
 * JavaScriptAspect before its work runs.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.privobex.fawjf.sdk.aop.JavaScriptAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JavaScriptInterface {

    public static final String TAG = "WebViewJavaScript";

    /**
     * Built once in the static initializer and shared by every onFinishSDK call as the static part
     * of its join point.
     */
    private static JoinPoint.StaticPart finishSdkStaticPart = null;

    protected WebView mWebView;
    protected Context context;
    protected String name;

    static {
        initStaticParts();
    }

    // Static join point describing onFinishSDK for the aspect.
    private static void initStaticParts() {
        Factory factory = new Factory("JavaScriptInterface.java", JavaScriptInterface.class);
        finishSdkStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFinishSDK",
                        "com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface", "", "", "", "void"), 113);
    }

    public JavaScriptInterface(WebView webView, String name) {
        this(name);
        mWebView = webView;
    }

    public JavaScriptInterface(String name) {
        this.name = name;
        context = CommonUtils.getAppContext(mWebView != null ? mWebView.getContext() : null);
    }

    public void destroy() {

        // Destroys the WebView this interface was given; after that, refresh and the start methods
        // do nothing because mWebView and context are null.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }

        this.context = null;
        this.name = null;
    }

    public String getName() {
        return this.name;
    }

    @JavascriptInterface
    public void refresh() {
        if (mWebView instanceof DynamicWebView) {
            // Bridge calls run on a WebView background thread, so the reload is posted to the
            // view's UI thread; a plain WebView, or no WebView, is ignored.
            mWebView.post(() -> {
                ((DynamicWebView) mWebView).refresh();
            });
        }
    }

    @JavascriptInterface
    public void debug(Object... params) {
        // Each argument is logged as its own debug line under the WebViewJavaScript tag; a null
        // array logs just "debug".
        if (params != null) {
            for (Object val : params) {
                Logger.tag(TAG);
                Logger.d(val);
            }
        } else {
            Logger.tag(TAG);
            Logger.d("debug");
        }
    }

    @JavascriptInterface
    public String getUserToken() {
        // Reads the stored login preferences on each call, so the page sees the current token.
        return LoginInfoEntityPreferencesFactory.get().getToken();
    }

    @JavascriptInterface
    public String getUserName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    static final void performFinishSdk(JavaScriptInterface target, JoinPoint joinPoint) {
        // Posts FinishActivityEvent before disconnecting DeviceConnectHelper; joinPoint is not
        // read.
        FinishActivityEvent.get().post();
        DeviceConnectHelper.getInstance().disconnect();
    }

    // Routed through JavaScriptAspect's around advice, which proceeds into performFinishSdk.
    @JavascriptInterface
    public void onFinishSDK() {
        try {
            // The join point records this as both this and target, and OnFinishSdkClosure.run
            // reads the {this, joinPoint} array back by index, so their order must match.
            JoinPoint joinPoint = Factory.makeJP(finishSdkStaticPart, this, this);
            JavaScriptAspect aspect = JavaScriptAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.onFinishSdk(new OnFinishSdkClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow passes any Throwable from the advice through unchanged, checked or not.
            throw rethrow(throwable);
        }
    }

    @JavascriptInterface
    public void showToast(String msg) {
        CommonUtils.get().toast(context, msg);
    }

    @JavascriptInterface
    public void showNormalToast(String msg) {
        CommonUtils.get().normalToast(context, msg);
    }

    @JavascriptInterface
    public void showToastSuccess(String msg) {
        CommonUtils.get().successToast(context, msg);
    }

    @JavascriptInterface
    public void showToastError(String msg) {
        CommonUtils.get().errorToast(context, msg);
    }

    /**
     * Returns a builder that is not yet built, so callers can add parameters, as the
     * three-argument startPdfActivity does, before build().start().
     */
    public RouterWrapper.Builder getPdfRouterBuilder(String filePath) {
        return RouterWrapper.newBuilder(context)
                .setRouterName(getPdfActivityRouterName())
                .setParamBuilder(RouterWrapper.ParameterBuilder.create().addParam("filePath", filePath));
    }

    public RouterWrapper.Builder getVideoRouterBuilder(String videoUrl) {
        return RouterWrapper.newBuilder(context)
                .setRouterName(getVideoActivityRouterName())
                .setParamBuilder(RouterWrapper.ParameterBuilder.create().addParam("videoUrl", videoUrl));
    }

    public RouterWrapper.Builder getImageRouterBuilder(String imagePath) {
        return RouterWrapper.newBuilder(context)
                .setRouterName(getImageActivityRouterName())
                .setParamBuilder(RouterWrapper.ParameterBuilder.create().addParam("imagePath", imagePath));
    }
    @JavascriptInterface
    public void startRepositoryActivity(String resourceUrl) {

        if (context != null && resourceUrl != null) {
            // The ".pdf" check comes first and is a plain substring test, so a path such as
            // a.pdf?v=1 goes to the PDF viewer; other paths go to video when CommonUtils.isVideo
            // accepts them, and otherwise to the image viewer.
            if (resourceUrl.contains(".pdf")) {
                startPdfActivity(resourceUrl, null, null);
            } else {
                boolean isVideo = CommonUtils.get().isVideo(resourceUrl);
                if (isVideo) {
                    startVideoActivity(resourceUrl);
                } else {
                    startImageActivity(resourceUrl);
                }
            }
        }

    }

    @JavascriptInterface
    public void startImageActivity(String imagePath) {
        if (context != null && imagePath != null) {
            getImageRouterBuilder(imagePath).build().start();
        }
    }
    @JavascriptInterface
    public void startVideoActivity(String videoUrl) {
        if (context != null && videoUrl != null) {
            getVideoRouterBuilder(videoUrl).build().start();
        }
    }

    @JavascriptInterface
    public void startPdfActivity(String pdfPath) {
        this.startPdfActivity(pdfPath, null, null);
    }

    @JavascriptInterface
    public void startPdfActivity(String pdfPath, String title) {
        this.startPdfActivity(pdfPath, title, null);
    }

    @JavascriptInterface
    public void startPdfActivity(String pdfPath, String title, String fileName) {
        // A path without ".pdf" is dropped without any message; fileName and title are added only
        // when they are non-null.
        if (context != null && pdfPath != null && pdfPath.contains(".pdf")) {
            RouterWrapper.Builder builder = getPdfRouterBuilder(pdfPath);
            RouterWrapper.ParameterBuilder paramBuilder = builder.getParamBuilder();
            if (fileName != null) {
                paramBuilder.addParam("fileName", fileName);
            }
            if (title != null) {
                paramBuilder.addParam("title", title);
            }
            builder.build().start();
        }
    }

    /**
     * The router names are protected methods so a subclass can send these requests to other
     * screens.
     */
    protected String getImageActivityRouterName() {
        return "repository$image";
    }

    protected String getPdfActivityRouterName() {
        return "repository$pdf";
    }

    protected String getVideoActivityRouterName() {
        return "repository$video";
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass without a
        // throws clause, and the declared return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
