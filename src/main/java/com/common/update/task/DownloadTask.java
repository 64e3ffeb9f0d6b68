/*
 * Downloads the apk through DownloadManagerPro, shows progress, and opens the system installer
 * once the file matches this app. The constructor sets up the manager with a listener and a
 * horizontal progress dialog with a maximum of 100. run starts the download only when external
 * storage is mounted and write permission is granted. Listener callbacks post their UI work
 * through the shared main handler: the start callback shows the dialog and launches a
 * WatchTask4Download thread, and progress is pushed in steps of at least one percent. On
 * completion, the package and signatures are checked before an install intent is fired.
 */
package com.common.update.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.golshadi.majid.core.DownloadManagerPro;
import com.golshadi.majid.report.ReportStructure;
import com.golshadi.majid.report.listener.DownloadManagerListener;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";

    private Activity activity;
    private String apkName = "temp.apk";
    private Handler mMainHandler;
    private String downloadUrl;

    private DownloadManagerPro downloadManagerPro;
    private ProgressDialog progressDialog;

    /**
     * Percent at the last dialog update, shared by all progress callbacks of this task to throttle
     * them.
     */
    private double lastPercent = 0;

    public DownloadTask(Activity activity, String apkName,Handler mainHandler,String url) {
        this.activity = activity;
        this.apkName = apkName;
        downloadManagerPro = new DownloadManagerPro(activity);
        // The listener is registered at init, before any task is added, so callbacks for tasks
        // added later reach MyDownloadManagerListener.
        downloadManagerPro.init("downloadManager/", 1, new MyDownloadManagerListener());
        mMainHandler = mainHandler;
        downloadUrl = url;

        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载中...");
        progressDialog.setProgress(0);
        // A maximum of 100 lets the percent from onDownloadProcess be set directly after
        // truncation to int.
        progressDialog.setMax(100);
    }

    /**
     * 获取SD卡目录，并以路径分隔符结尾.
     *
     * @return The external storage directory. 例如： "/mnt/sdcard/".
     */
    private static String getExternalStorageDirectory() {
        // The separator is appended only when absent, so the returned path ends with exactly one.
        String extDirStr = Environment.getExternalStorageDirectory().getPath();
        if (!extDirStr.endsWith(File.separator)) {
            extDirStr += File.separator;
        }
        return extDirStr;
    }

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static boolean hasExternalStoragePermission(Context context) {
        // Any result other than PERMISSION_GRANTED, for the caller or this app, counts as denied.
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION)== PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 校验下载的apk与当前应用的包名和签名是否一致.
     */
    private boolean isSignedAsCurrentApp(File file) {
        try {
            PackageManager pm = activity.getPackageManager();
            String packageName = activity.getPackageName();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            // An unparseable file, an unsigned archive or a different package name all return
            // false before any signatures are compared.
            if (archiveInfo == null || archiveInfo.signatures == null
                    || archiveInfo.signatures.length == 0 || !packageName.equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo currentInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so the count and order of signatures must
            // both match the installed app's.
            return Arrays.equals(archiveInfo.signatures, currentInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package cannot be looked up, the check fails.
            return false;
        }
    }

    @Override
    public void run() {
        startDownload(downloadUrl);
    }

    protected void startDownload(String downloadUrl) {
        Log.d(TAG, "startDownload() called with: downloadUrl = [" + downloadUrl + "]");
        // If either check fails, the user gets a toast and no task is added.
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        boolean isSDCardPermission = hasExternalStoragePermission(activity);
        if (isSDCardExist && isSDCardPermission) {
            //获得下载标识token
            int token = downloadManagerPro.addTask(apkName, downloadUrl, true, true);
            LogUtils.logd(TAG, LogUtils.getThreadName()+"taskToken:"+token);
            //通过下载标志token去启动下载
            try {
                downloadManagerPro.startDownload(token);
            } catch (IOException e) {
                // On failure a toast tells the user the update could not be downloaded.
                e.printStackTrace();
                ToastUtils.showToast(activity, "下载更新失败，请稍后重试");
            }
        } else {
            ToastUtils.showToast(activity, "无法下载更新，请检查SD卡状态再重试");
        }
    }

    class MyDownloadManagerListener implements DownloadManagerListener {
        @Override
        public void OnDownloadStarted(final long taskId) {
            // The status is read here only to be logged.
            final ReportStructure reportStructure = downloadManagerPro.singleDownloadStatus((int)taskId);
            LogUtils.logd(TAG, LogUtils.getThreadName()+"taskId:"+taskId + ",reportStructure:" + reportStructure);
            //显示进度框并启动进度监视线程
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                    WatchTask4Download watchTask4Download = new WatchTask4Download(activity,mMainHandler,progressDialog,downloadManagerPro,(int)taskId);
                    new Thread(watchTask4Download).start();
                }
            });
        }

        @Override
        public void OnDownloadPaused(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName()+"taskId:"+taskId);
        }

        @Override
        public void onDownloadProcess(final long taskId, final double percent, long downloadedLength) {
            //每次更新1%
            if (percent - lastPercent >= 1.0) {
                lastPercent = percent;
                final ReportStructure reportStructure = downloadManagerPro.singleDownloadStatus((int)taskId);
                LogUtils.logd(TAG, LogUtils.getThreadName()+"percent:"+percent +",lastPercent:"+lastPercent);
                LogUtils.logd(TAG, LogUtils.getThreadName()+"reportStructure:" + reportStructure);
                //更新进度
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            LogUtils.logd(TAG, LogUtils.getThreadName()+"更新UI");
                            // The cast truncates, so 37.9 percent shows as 37.
                            progressDialog.setProgress((int) percent);
                        } else {
                            LogUtils.logd(TAG, LogUtils.getThreadName()+"progressDialog 不存在");
                        }
                    }
                });
            }
        }

        @Override
        public void OnDownloadFinished(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName()+"taskId:"+taskId);
        }

        @Override
        public void OnDownloadRebuildStart(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName()+"taskId:"+taskId);
        }

        @Override
        public void OnDownloadRebuildFinished(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName()+"taskId:"+taskId);
        }

        @Override
        public void OnDownloadCompleted(final long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName()+"taskId:"+taskId);
            // The dialog is dismissed directly in this callback, before the posted work runs.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(activity,"下载完成");
                    //打开apk文件
                    String saveAddress = downloadManagerPro.singleDownloadStatus((int)taskId).saveAddress;
                    LogUtils.logd(TAG, LogUtils.getThreadName()+"saveAddress:"+saveAddress);
                    File file = new File(saveAddress);
                    // If no file exists at that path, nothing happens; an existing file must pass
                    // the package and signature check before the installer opens.
                    if (file.exists()) {
                        if (!isSignedAsCurrentApp(file)) {
                            LogUtils.logd(TAG, LogUtils.getThreadName()+"apk签名校验失败:"+saveAddress);
                            ToastUtils.showToast(activity, "安装包校验失败，无法安装");
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task, and the apk
                        // MIME type selects a handler for package archives.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        activity.startActivity(intent);
                    }
                }
            });

        }

        @Override
        public void connectionLost(long taskId) {
            LogUtils.logd(TAG, LogUtils.getThreadName()+"taskId:"+taskId);
        }
    }
}
