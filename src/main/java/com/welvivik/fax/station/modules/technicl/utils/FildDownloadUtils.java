/*
 * Wraps xUtils HTTP calls for the technical support module. upload posts a multipart file together
 * with the user's token and account, then turns the JSON reply into a single UpLoadFile callback.
 * download and downloadVoice both go through get, which saves a URL to a given file with renaming
 * off. download writes into the app's downloads folder and reports only by toast, while
 * downloadVoice writes into the FileUtils voice folder and passes back the local path. None of the
 * callbacks act on cancel or finish.
 */
package com.welvivik.fax.station.modules.technicl.utils;

import android.content.Context;
import android.os.Environment;

import com.common.utils.ToastUtils;

import com.welvivik.fax.station.MyApplication;
import com.sytevel.Configuration;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 技术支持附件与语音的下载，以及相关资料的上传
 */
public class FildDownloadUtils {

    /** 语音下载完成，path 为本地文件路径 */
    public interface DownLoadVoice {
        /**
         * Not called on failure; a failure only shows a toast.
         */
        void onSuccess(String path);
    }

    /** 上传结果：成功时为文件在服务器上的地址 */
    public interface UpLoadFile {
        /**
         * A reply or a network error calls exactly one of these two methods; a cancelled request
         * calls neither.
         */
        void onSuccess(String url);

        void onFailure(String message);
    }

    /**
     * 以 multipart 上传文件到文件服务（Configuration.uploadFile），应答 data.fullPath 为文件地址
     */
    public static void upload(File file, final UpLoadFile upLoadFile) {
        RequestParams params = new RequestParams(Configuration.uploadFile);
        params.setMultipart(true);
        params.addBodyParameter("token", MyApplication.getMyApplication().getUserInfo().getToken());
        params.addBodyParameter("account", MyApplication.getMyApplication().getUserInfo().getAccountId());
        params.addBodyParameter("file", file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Accepts either a "status" or a "resultCode" field, and with neither present
                    // optInt gives 0, which fails the check below. For example,
                    // {"status":200,"data":{"fullPath":"p"}} reports "p", and
                    // {"resultCode":500,"message":"m"} reports "m".
                    int status = json.has("status") ? json.getInt("status") : json.optInt("resultCode");
                    JSONObject data = json.optJSONObject("data");
                    if (status == 200 && data != null && data.has("fullPath")) {
                        upLoadFile.onSuccess(data.getString("fullPath"));
                    } else {
                        // Uses the server's message when there is one, otherwise the default text.
                        upLoadFile.onFailure(json.optString("message", "上传失败"));
                    }
                } catch (Exception e) {
                    // Covers replies that are not valid JSON or that have a fullPath which cannot
                    // be read as a string.
                    upLoadFile.onFailure("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and HTTP errors both end here with one fixed message.
                upLoadFile.onFailure("上传失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 下载附件到应用的下载目录，完成后提示保存位置
     */
    public static void download(Context context, String url, String fileName) {
        // The app-specific external folder is null when external storage is unavailable, so the
        // internal files folder is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The toast appears before the request is sent, and its outcome is reported only through
        // the toasts below.
        ToastUtils.showShort("开始下载");
        get(url, new File(dir, fileName), new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                ToastUtils.showShort("下载完成：" + result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 下载语音到语音缓存目录（FileUtils.createFile），成功后回调本地路径
     */
    public static void downloadVoice(Context context, String url, String fileName, final DownLoadVoice downLoadVoice) {
        get(url, FileUtils.createFile(context, fileName), new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The listener may be null, in which case the file is still saved.
                if (downLoadVoice != null) {
                    downLoadVoice.onSuccess(result.getAbsolutePath());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("语音下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shared by both downloads: the response body is written to target's absolute path.
     */
    private static void get(String url, File target, Callback.CommonCallback<File> callback) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(target.getAbsolutePath());
        // With auto-rename off the file keeps exactly the name the caller chose, so createFile's
        // path and the reported path match.
        params.setAutoRename(false);
        x.http().get(params, callback);
    }
}
