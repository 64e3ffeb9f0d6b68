/*
 * Starts a file download through the system DownloadManager into the public Downloads directory
 * and reacts to the completion broadcast for that download. The three-argument downloadBySystem
 * picks a MIME type and guesses a file name. If a file with that name already exists it shows a
 * toast and stops; otherwise it enqueues a request and remembers the id. onReceive acts only on
 * ACTION_DOWNLOAD_COMPLETE for the remembered id and shows a toast with the downloaded file's URI.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.io.File;

/**
 * 下载完成广播接受者
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Id of the most recently enqueued download; a new enqueue replaces it, so onReceive then
     * ignores the completion of an earlier one.
     */
    protected long downloadId;
    public Context ctx;

    /**
     * Stores the context returned by CommonUtils.getAppContext; ctx is used for the
     * DownloadManager lookup and for the toasts.
     */
    public DownloadCompleteReceiver(Context ctx) {
        this.ctx = CommonUtils.getAppContext(ctx);
    }

    public void downloadBySystem(String fileUrl, String contentDisposition, String typeFromServer) {
        CommonUtils utils = CommonUtils.get();
        String mime;
        String typeFromUrl = utils.getMimeTypeFromUrl(fileUrl);
        // The type guessed from the URL is used; a URL without a known extension gives "*/*", and
        // then the type reported by the server is used.
        if (!typeFromUrl.equals("*/*")) {
            mime = typeFromUrl;
        } else {
            mime = typeFromServer;
        }
        // The same guessed name is checked for existence below and then used as the download
        // destination, so both refer to one path.
        String fileName = URLUtil.guessFileName(fileUrl, contentDisposition, mime);
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName;
        File file = new File(filePath);
        // An existing file with this name stops the download and shows its path instead of
        // enqueuing a second copy.
        if (file.exists()) {
            //提示
            utils.toast(this.ctx, this.ctx.getString(R.string.text_has_download, filePath));
            return;
        }
        downloadBySystem(fileUrl, fileName);
    }

    public void downloadBySystem(String fileUrl, String fileName) {
        //指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        //允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        //设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置通知栏的标题
        request.setTitle(fileName);
        //不允许在计费流量下下载
        request.setAllowedOverMetered(false);
        //允许该记录在下载管理界面可见
        request.setVisibleInDownloadsUi(true);
        //允许漫游时下载
        request.setAllowedOverRoaming(true);
        //设置下载文件保存的路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        final DownloadManager downloadManager = (DownloadManager) this.ctx.getSystemService(Context.DOWNLOAD_SERVICE);

        // enqueue returns the id that onReceive compares against the broadcast's extra.
        downloadId = downloadManager.enqueue(request);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            //下载任务完成
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            long id = downloadApkId;
            // Completions of other downloads, including earlier ones started by this receiver, are
            // ignored.
            if (id != this.downloadId) {
                return;
            }
            Context appCtx = context.getApplicationContext();
            //和downloadmanager关联
            DownloadManager downloadManager = (DownloadManager) appCtx.getSystemService(Context.DOWNLOAD_SERVICE);
            // getUriForDownloadedFile returns null when the download did not complete
            // successfully, and then no toast is shown.
            Uri downIdUri = downloadManager.getUriForDownloadedFile(id);
            if (downIdUri != null) {
                CommonUtils.get().toast(appCtx, appCtx.getString(R.string.text_has_download, downIdUri.toString()));
            }
        }
    }
}
