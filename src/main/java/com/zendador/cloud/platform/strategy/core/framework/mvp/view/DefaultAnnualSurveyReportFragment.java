/*
 * Shows an annual survey report in a WebView that loads a page bundled in the app's assets, and
 * gives that page the routed reportJson through a JavaScript object named "client". The share
 * action asks the page's getDetectionImgString function for a base64 image, writes it as a PNG
 * under the app's data directory, has the media scanner index it and opens a share sheet. The
 * recheck button starts the annual survey route again and closes this screen. The WebView follows
 * the fragment's lifecycle: it is resumed and paused with it, then detached and destroyed.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultAnnualSurveyReportFragment extends DefaultTitleBarFragment {
    protected WebView webView;
    protected RelativeLayout rootLayout;

    /**
     * Starts as an empty string, which is what the page receives unless router injection replaces
     * it.
     */
    @RouterParam("reportJson")
    protected String reportJson = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so routed fields are already set when the base
        // class does its creation work.
        Router.inject(gainActivity(), this);

        super.onCreate(savedInstanceState);


    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_annual_survey_report;
    }

    @Override
    protected void onContentLayoutCreated(View root) {
        rootLayout = root.findViewById(R.id.rootLayout);
        webView = root.findViewById(R.id.web_view);

        Button button = root.findViewById(R.id.bt_recheck);

        // The bridge copies reportJson at this point, so a later reassignment of the field does
        // not reach the page.
        setWebView(webView);

        // The recheck button is optional in the layout, so a layout without it still works.
        if (button != null) {
            button.setOnClickListener(createRecheckClickListener());
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.title_annual_survey_obd);
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_share) {
            @Override
            public void performAction(View view) {
                getScreenshotBASE64();
            }
        });
    }

    @Override
    protected void onDisplay() {
        if (webView != null) {

            // The page is reloaded from assets every time onDisplay runs.
            webView.loadUrl("file:///android_asset/annualSurvey/index.html");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The view is detached from its parent before destroy() and is cleaned up only when both
        // references exist.
        if (rootLayout != null && webView != null) {
            rootLayout.removeView(webView);
            webView.destroy();
        }


    }

    @SuppressLint({"SetJavaScriptEnabled"})
    protected void setWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        WebSettings settings = webView.getSettings();
        // JavaScript is required both for the page to call client.getDetectionData and for
        // callJavaScript to read the screenshot back.
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDomStorageEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setSupportZoom(false);

        settings.setBuiltInZoomControls(false);

        settings.setDisplayZoomControls(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setNeedInitialFocus(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(true);

        // Only methods annotated with @JavascriptInterface are visible to the page, so it can read
        // the data but cannot call setDetectionData.
        SimpleJavascriptInterface sji = new SimpleJavascriptInterface();
        sji.setDetectionData(reportJson);
        webView.addJavascriptInterface(sji, "client");

        // With a WebViewClient set, link navigation stays inside this WebView instead of going to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());


    }

    protected View.OnClickListener createRecheckClickListener() {
        // The route is forwarded first. Its consumer then clears the stored result, starts the
        // route again through RouterWrapper and finishes this activity, so the old report does not
        // stay in the back stack.
        return v -> RouterControllerBridge.router().forward("detection$annual_survey")
                .execute((ExecuteConsumer<RouterDataModel>) routerDataModel -> {
                    routerDataModel.clearResult();
                    RouterWrapper.newBuilder(getContext())
                            .setRouterName("detection$annual_survey")
                            .build().start();
                    gainActivity().finish();
                });
    }

    protected void getScreenshotBASE64() {
        // The progress shown here is dismissed inside the callback, after either the share or the
        // failure tip.
        getUiHelper().showProgress();
        callJavaScript("getDetectionImgString", s -> {
            File file = convertBASE64ToFile(s);

            if (file != null && file.exists()) {
                FileUtils.shareFile(getContext(), "Share", file);
            } else {
                getUiHelper().showTips(R.string.text_screenshot_create_failed);
            }
            getUiHelper().dismissProgress();

        });

    }

    private File convertBASE64ToFile(String s) {
        // Null, empty or the literal "null" (what evaluateJavascript reports when the function
        // returns nothing) gives null, and the caller then shows the failure tip.
        if (s == null || s.isEmpty() || s.equals("null")) {
            return null;
        }

        // A data-URL prefix such as "data:image/png;base64," is stripped when found; otherwise the
        // whole string is decoded as it is.
        String rgex = "data:image/.*;base64,";

        Pattern pattern = Pattern.compile(rgex);
        Matcher matcher = pattern.matcher(s);

        if (matcher.find()) {
            s = s.replaceFirst(rgex, "");
        }
        byte[] bytes = Base64.decode(s, Base64.NO_WRAP);

        File fileDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);


        File screenshotDir = new File(fileDir, "picture");

        // mkdirs creates both picture and annual_survey under the data directory if either is
        // missing.
        File file = new File(screenshotDir, "annual_survey");
        if (!file.exists()) {
            file.mkdirs();
        }

        SimpleDateFormat fileTime = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());

        // File names are timestamps with one-second resolution plus ".png".
        String fileName = fileTime.format(System.currentTimeMillis()) + ".png";

        File file1 = new File(file, fileName);

        // The stream is closed by try-with-resources. Any write or broadcast error is printed and
        // the method returns null, which the caller reports as a failed screenshot.
        try (FileOutputStream outputStream = new FileOutputStream(file1)) {
            outputStream.write(bytes);
            outputStream.flush();

            //保存图片后刷新图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Utils.getUri(gainActivity(), intent, new File(file1.getPath()));
            intent.setData(uri);
            gainActivity().sendBroadcast(intent);

            return file1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds a call such as getDetectionImgString() with no params, or f('x','y') for params "x"
     * and "y". On KitKat and later, evaluateJavascript passes the function's result to callback;
     * on older versions loadUrl runs the call without returning a result.
     */
    private void callJavaScript(String methodName, ValueCallback<String> callback, String... params) {
        if (methodName == null || methodName.isEmpty()) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (params != null && params.length > 0) {
            for (String param : params) {
                stringBuilder.append("'").append(param).append("',");
            }
            // Drops the trailing comma left by the loop; this runs only when at least one param
            // was appended.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            webView.evaluateJavascript("javascript:" + methodName + "(" + stringBuilder.toString() + ")", callback);
        } else {
            webView.loadUrl("javascript:" + methodName + "(" + stringBuilder.toString() + ")");
        }
    }





    /**
     * Holds the report string that the page reads through the "client" object.
     */
    public static class SimpleJavascriptInterface {
        private String detectionData = "";

        public void setDetectionData(String detectionData) {
            this.detectionData = detectionData;
        }

        /**
         * 获取车况数据
         */
        @JavascriptInterface
        public String getDetectionData() {
            return detectionData;
        }

    }



}
