package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.webkit;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebViewClient;

/**
 * Web view client of the auxiliary diagnosis pages: the default client (progress bar, error page)
 * plus an optional loading bar shown while a page loads.
 */
public class AuxWebViewClient extends DefaultWebViewClient {

    protected ProgressBar loadingBar;

    public AuxWebViewClient(ProgressBar progressBar) {
        super(progressBar);
    }

    public void setLoadingBar(ProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }
}
