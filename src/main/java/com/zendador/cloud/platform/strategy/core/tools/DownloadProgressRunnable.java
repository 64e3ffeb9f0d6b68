/*
 * Wraps a download progress update, meaning a listener plus downloaded and total counts, as a
 * Runnable so it can be handed to code that executes tasks later. When run, it passes the stored
 * values to CommonDownloadManager.reportProgress.
 */
package com.zendador.cloud.platform.strategy.core.tools;

public final class DownloadProgressRunnable implements Runnable {
    public final CommonDownloadManager.DownloadProgressListener listener;
    public final long downloaded;
    public final long total;

    public DownloadProgressRunnable(CommonDownloadManager.DownloadProgressListener listener, long downloaded, long total) {
        this.listener = listener;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public final void run() {
        // The values were fixed at construction, so the report reflects the progress at the moment
        // this task was created, not when it runs.
        CommonDownloadManager.reportProgress(this.listener, this.downloaded, this.total);
    }
}
