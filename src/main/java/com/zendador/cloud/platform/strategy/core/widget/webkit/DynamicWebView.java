/*
 * A WebView subclass that applies WebSettingsDelegate defaults when it is constructed and keeps a
 * set of extra HTTP headers sent with the one-argument loadUrl. It adds helpers for cache-busting
 * URLs, asset pages, a stored refresh address, localStorage writes and back navigation. Every
 * constructor ends in init, so the settings are in place before any load. Hybrid wraps these
 * calls, and JavaScriptInterface.refresh reloads through refreshUrl; touch handling either passes
 * events to an optional listener or nudges the page off the very top.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zendador.cloud.platform.sdk.service.api.repository.base.ApiServiceHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePageUrlAction;

import java.util.HashMap;
import java.util.Map;

public class DynamicWebView extends WebView {

    private String refreshUrl;
    /**
     * Applied only by loadUrl(String) and the calls that route through it; loadUrl(url, unique,
     * headers) sends only the headers it is given.
     */
    protected final Map<String, String> httpHeaders = new HashMap<>();
    /**
     * Created in init from every constructor, so it is set once construction returns.
     */
    private WebSettingsDelegate mWebSettingsDelegate;

    private OnTouchEventListener onTouchEventListener;

    public DynamicWebView(Context context) {
        super(context);
        init();
    }

    public DynamicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public DynamicWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean isPrivateBrowsing) {
        super(context, attrs, defStyleAttr, isPrivateBrowsing);
        init();
    }

    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        mWebSettingsDelegate = WebSettingsDelegate.create(this);
        mWebSettingsDelegate.setting();
    }

    public WebSettingsDelegate getWebSettingsDelegate() {
        return mWebSettingsDelegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeTimers();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        // A null parent, or a parent that is not a ViewGroup, throws inside the try and is
        // ignored; super.destroy runs in the finally in every case.
        try {
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
        } catch (Exception e) {
            // ignore exception
        } finally {
            super.destroy();
        }
    }

    public void addHeader(String key, String value) {
        this.httpHeaders.put(key, value);
    }

    public void removeHeader(String key) {
        this.httpHeaders.remove(key);
    }

    public void clearHeader() {
        this.httpHeaders.clear();
    }

    /**
     * Whether the address is on the host of the app's web server (web_url.properties): an address
     * that a page chooses gets the user id and token only there.
     */
    public static boolean isOwnWebHost(String url) {
        // String.valueOf turns null into "null", which parses with no host, so null gives false;
        // the host comparison ignores letter case.
        String host = Uri.parse(String.valueOf(url)).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(ApiServiceHelper.getBaseUrl(BasePageUrlAction.PROPERTIES_FILE_NAME)).getHost());
    }

    /**
     * Call this from {@link Activity#onBackPressed()}.
     * @return {@code true} if the host application should close the Activity; {@code false}
     * otherwise.
     */
    public boolean onBackPressed() {
        // With history, it goes back and returns false so the caller keeps the Activity open; with
        // no history, it returns true.
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    /**
     * An empty httpHeaders map falls back to the plain load; otherwise every stored header is sent
     * with the request.
     */
    @Override
    public void loadUrl(String url) {
        //加入Header
        if (this.httpHeaders.size() > 0)
            super.loadUrl(url, httpHeaders);
        else
            super.loadUrl(url);
        Log.i("DynamicWebView","当前加载的是"+url);
    }

    public void loadUrl(String url, boolean unique) {
        // Goes through loadUrl(String), so the stored headers still apply.
        loadUrl(unique ? makeUrlUnique(url) : url);
    }

    public void loadUrl(String url, boolean unique, Map<String, String> additionalHttpHeaders) {
        if (unique) {
            url = makeUrlUnique(url);
        }
        // This is WebView's own two-argument loadUrl, which this class does not override, so
        // httpHeaders are not merged in here.
        loadUrl(url, additionalHttpHeaders);
        Log.i("DynamicWebView","当前加载的是"+url);
    }

    public void loadLocalUrl(String pageRelativeURL) {
        loadUrl("file:///android_asset/" + pageRelativeURL);
    }

    public void refresh() {
        // A null or empty refreshUrl makes this a no-op.
        if (refreshUrl != null && !refreshUrl.isEmpty()) {
            loadUrl(refreshUrl);
        }
    }

    public String getRefreshUrl() {
        return this.refreshUrl;
    }

    public void setRefreshUrl(String url) {
        this.refreshUrl = url;
    }

    /**
     * 存储 LocalStorage 中的值。
     */
    public void setLocalStorage(String key, String value) {
        // Key and value are escaped because they are placed inside single-quoted JS literals; a
        // null becomes the text "null".
        String safeKey = escapeJsString(key);
        String safeValue = escapeJsString(value);
        // API 19 and later run the script in the current page; older versions run it as a
        // javascript: URL through loadUrl(String) and then reload the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("window.localStorage.setItem('" + safeKey + "','" + safeValue + "');", null);
        } else {
            String js = "javascript:(function(){var localStorage = window.localStorage;"
                    + "localStorage.setItem('" + safeKey + "','" + safeValue + "')"
                    + "})();";
            loadUrl(js);
            reload();
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal.
     */
    private static String escapeJsString(String text) {
        return String.valueOf(text)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Appends a timestamp query parameter so the URL bypasses caches.
     */
    protected String makeUrlUnique(String url) {
        StringBuilder unique = new StringBuilder();
        int hashIndex = url.indexOf('#');
        String fragment = hashIndex >= 0 ? url.substring(hashIndex) : "";
        url = hashIndex >= 0 ? url.substring(0, hashIndex) : url;
        unique.append(url);
        if (url.contains("?")) {
            unique.append('&');
        } else {
            if (url.lastIndexOf('/') <= 7) {
                unique.append('/');
            }
            unique.append('?');
        }
        unique.append(System.currentTimeMillis());
        unique.append('=');
        unique.append(1);
        unique.append(fragment);
        return unique.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With a listener set, the top nudge is skipped and the listener's Boolean does not change
        // the result; super.onTouchEvent runs in both cases.
        if (onTouchEventListener != null) {
            onTouchEventListener.onTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN && getScrollY() <= 0) {
                // nudge the page off the top on first touch
                scrollTo(0, 1);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        onTouchEventListener = listener;
    }

    /**
     * Receives each touch event before WebView's own handling when set through
     * setOnTouchEventListener.
     */
    public interface OnTouchEventListener {

        Boolean onTouchEvent(MotionEvent event);

    }
}
