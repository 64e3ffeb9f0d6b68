/* Working replacement for Android-Download-Manager-Pro (com.golshadi.majid, not served by any registry): downloads over HTTP (one connection, resumable with Range) into the given folder of the app's files and reports through ReportStructure and DownloadManagerListener. */
package com.golshadi.majid.report.listener;

public interface DownloadManagerListener {

    void OnDownloadStarted(long taskId);

    void OnDownloadPaused(long taskId);

    void onDownloadProcess(long taskId, double percent, long downloadedLength);

    void OnDownloadFinished(long taskId);

    void OnDownloadRebuildStart(long taskId);

    void OnDownloadRebuildFinished(long taskId);

    void OnDownloadCompleted(long taskId);

    void connectionLost(long taskId);
}
