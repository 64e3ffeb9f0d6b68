/*
 * Applies WebSettings and cookie defaults to one DynamicWebView, which calls setting from its
 * constructors, and offers public switches for caching, cookies and a desktop user agent. setting
 * enables JavaScript, popups, DOM storage and geolocation, turns zoom off, picks a default zoom
 * from screen density and turns caching off. setCache and setMixedContent are protected so
 * subclasses can change those steps.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

public class WebSettingsDelegate {

    private final DynamicWebView mDynamicWebView;

    public WebSettingsDelegate(DynamicWebView client) {
        mDynamicWebView = client;
    }

    public static WebSettingsDelegate create(DynamicWebView client) {
        return new WebSettingsDelegate(client);
    }

    protected void setting() {
        WebSettings webSettings = mDynamicWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 设置内置的缩放控件
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Multiple-window support is what lets the WebView call WebChromeClient.onCreateWindow,
        // where DefaultWebChromeClient opens the popup's URL in another app.
        webSettings.setSupportMultipleWindows(true);//多窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许通过js打开一个新窗口。
        webSettings.setGeolocationEnabled(true);
        //setting scroll
        mDynamicWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        try {
            DisplayMetrics d = mDynamicWebView.getResources().getDisplayMetrics();
            int densityDpi = d.densityDpi;

            // Density maps as follows: 120 to CLOSE, 160 to MEDIUM, 213, 240 and 320 to FAR, and
            // any other value, such as 480, to MEDIUM. Any exception leaves the default zoom
            // unchanged.
            if (densityDpi == 240) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (densityDpi == 160) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (densityDpi == 120) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (densityDpi == 320) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (densityDpi == 213) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
        } catch (Exception e) {
            //ignore
        }

        setCache(webSettings);// 设置缓存模式

        // CookieManager is shared across the process, so the accept-cookie setting reaches every
        // WebView in the app; third-party cookies are set per WebView on API 21 and later.
        setCookiesEnabled(true); // 开启Cookies机制
        setMixedContent(webSettings); // 设置混合内容模式
    }

    protected void setMixedContent(WebSettings webSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上混合内容只加载图片和音视频，不加载脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    protected void setCache(WebSettings webSettings) {
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * 开启/关闭 缓存
     */
    public void setCacheEnabled(boolean enable) {
        WebSettings webSettings = mDynamicWebView.getSettings();
        // true switches to LOAD_DEFAULT with app cache and database on; false goes back to the
        // no-cache mode that setting applies. DOM storage stays on in both cases.
        webSettings.setCacheMode(enable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);// 开启DOM存储(localStorage相关API)
        webSettings.setAppCacheEnabled(enable); // 开启缓存机制
        webSettings.setDatabaseEnabled(enable);
    }

    /**
     * 设置cookie
     */
    public void setCookiesEnabled(boolean enable) {
        //跨域访问cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mDynamicWebView, enable);
        }
        CookieManager.getInstance().setAcceptCookie(enable);
    }

    /**
     * <p>切换UA</p>
     *
     * @param desktopMode {@code true} represent desktop mode enabled
     */
    public void setDesktopMode(final boolean desktopMode) {
        final WebSettings webSettings = mDynamicWebView.getSettings();
        // Desktop mode renames the "Mobile" and "Android" tokens to eliboM and diordnA, and
        // turning it off renames them back, so repeated toggles can always recover the string; a
        // token the user agent lacks is left as it is.
        final String newUserAgent = desktopMode ? webSettings.getUserAgentString().replace("Mobile", "eliboM").replace("Android", "diordnA") :
                webSettings.getUserAgentString().replace("eliboM", "Mobile").replace("diordnA", "Android");
        webSettings.setUserAgentString(newUserAgent);
        // Turning desktop mode off sets wide viewport and overview mode to false, unlike the true
        // that setting applies at the start.
        webSettings.setUseWideViewPort(desktopMode);
        webSettings.setLoadWithOverviewMode(desktopMode);
        webSettings.setSupportZoom(desktopMode);
        webSettings.setBuiltInZoomControls(desktopMode);
    }
}
