package com.zendador.cloud.platform.strategy.core.widget.webkit;

/**
 * Follows the loading of a web page: started, progress (0 to 100), finished.
 */
public interface OnPageLoadListener {
    void onPageStarted();

    void onProgressChanged(int progress);

    void onPageFinished();
}
