package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.webkit;

import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Chrome client of the auxiliary diagnosis web pages: shows the load progress on the progress bar
 * (and the loading bar, when set), routes script alerts and confirms to showTips and file inputs
 * to callOpenFileChooseProcess, which the page's fragment supplies.
 */
public class AuxWebChromeClient extends WebChromeClient {

    protected ProgressBar progressBar;
    protected ProgressBar loadingBar;

    public AuxWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setLoadingBar(ProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        boolean loading = newProgress < 100;
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        showTips(view, message, result);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        showTips(view, message, result);
        return true;
    }

    /**
     * Answers the script's dialog; this base confirms at once.
     */
    protected void showTips(WebView view, String message, JsResult result) {
        result.confirm();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        callOpenFileChooseProcess(filePathCallback, fileChooserParams);
        return true;
    }

    /**
     * Picks the files for a file input; this base picks none.
     */
    public void callOpenFileChooseProcess(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        filePathCallback.onReceiveValue(null);
    }
}
