/*
 * Handles the "ShareFile" web action. It downloads a PDF from a fixed URL to shareFile.pdf under
 * the external storage root, then opens the system share chooser for that file. The download runs
 * on xUtils' asynchronous HTTP client. Its success callback moves back to the UI thread through
 * the fragment before shareFile builds the share intent. Failures are only logged, and nothing is
 * reported to the page. sendFileByOtherApp is a separate entry point that builds a chooser limited
 * to apps whose package names contain one of two fixed strings.
 */
package com.welvivik.fax.station.injectjs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.welvivik.fax.station.activity.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShareFileActivity extends BaseActionHandler {

    /**
     * Tag for the log lines written at each stage of the download.
     */
    private static final String TAG = "ShareFileActivity";

    private WebViewFragment webviewFragment;
    private Context context;
    private ProgressDialog mProgressDialog;

    public ShareFileActivity(WebViewFragment webviewFragment, Context ctx) {
        super("ShareFile");
        this.webviewFragment = webviewFragment;
        context = ctx;
    }

    @Override
    protected void handlAction(String action, final JSONObject params, XJsCallback callback, String dataJsonStr) {

        params.optString("actionCallBackName");

        // Exceptions thrown while setting up the download are swallowed here. Errors during the
        // transfer itself arrive in onError instead.
        try {
            downloadFile();
        } catch (Exception e) {
        }
    }

    private void downloadFile(){
        // Continues only when external storage is mounted; otherwise the action does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            mProgressDialog = new ProgressDialog(context);

            File file = Environment.getExternalStorageDirectory();
            String apkPath = file.getAbsolutePath() + File.separator + "/shareFile.pdf";

            String TITLE = "http://files.example:8081/fs/group1/M00/18/29/CkXFrF3DhrmAZJ81AAaG5FIIzoE037.pdf";
            RequestParams params = new RequestParams(TITLE);
            // Every call writes to the same path. setAutoRename(false) keeps that exact name
            // instead of letting the library choose another.
            params.setSaveFilePath(apkPath);
            params.setAutoRename(false);
            // The request is asynchronous: downloadFile returns at once, and sharing happens only
            // from onSuccess.
            x.http().get(params, new Callback.ProgressCallback<File>() {

                @Override
                public void onSuccess(final File result) {
                    Log.i(TAG, "下载成功");
                    // shareFile starts an activity, so it is run through the fragment's runOnUI.
                    webviewFragment.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            shareFile(result);
                        }
                    });
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(TAG, "下载失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.i(TAG, "取消下载");
                }

                @Override
                public void onFinished() {
                    Log.i(TAG, "结束下载");
                }

                @Override
                public void onWaiting() {
                    Log.i(TAG, "等待下载");
                }

                @Override
                public void onStarted() {
                    Log.i(TAG, "开始下载");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Log.i(TAG, "正在下载中......");
                }
            });
        }
    }

    public void shareFile(File f){
        Intent intent = new Intent(Intent.ACTION_SEND);
        // On API 23 and above the file is exposed as a FileProvider content URI. Its authority
        // string must match a provider declared in the manifest. Older versions pass a raw file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.welvivik.fax.station.fileprovider", f);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            Uri uri = Uri.fromFile(f);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // Lets the app chosen to receive the share read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setType("*/*");
        // NEW_TASK is needed because context may not be an Activity when startActivity is called
        // on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }

    /**
     * Acts only when the file exists. It finds every activity that accepts ACTION_SEND for any
     * type and keeps those whose package name contains one of two fixed strings. If none match,
     * nothing is started.
     */
    public void sendFileByOtherApp(Context context, File f) {
        if (f.exists()) {
            Uri uri = Uri.fromFile(f);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("*/*");

            PackageManager pm = context.getPackageManager();
            final List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
            if (!resInfo.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<>();
                // 只保留QQ和微信的分享入口
                for (ResolveInfo resolveInfo : resInfo) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if (activityInfo.packageName.contains("com.tencent.mobileqq")
                            || activityInfo.packageName.contains("com.tencent.mm")) {
                        Intent targetShare = new Intent(Intent.ACTION_SEND);
                        targetShare.setPackage(activityInfo.packageName);
                        targetShare.putExtra(Intent.EXTRA_STREAM, uri);
                        // Pins each intent to the exact resolved activity, not just its package.
                        targetShare.setClassName(activityInfo.packageName, activityInfo.name);
                        targetedShareIntents.add(targetShare);
                    }
                }

                if (!targetedShareIntents.isEmpty()) {
                    // The first match becomes the chooser's base intent and the rest are passed as
                    // EXTRA_INITIAL_INTENTS. For example, with three matches, one is the base and
                    // two are extra entries; removing it keeps the base from being listed twice.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Send mail...");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    context.startActivity(chooserIntent);
                }
            }
        }
    }

}
