package com.common.download;

/**
 * Progress of a DownLoadUtils download, on the main thread.
 */
public interface OnDownloadListener {

    void onStart();

    void onDownloading(int progress);

    void onDownloadSuccess(String savePath);

    void onDownloadFailed(String errorMsg);
}
