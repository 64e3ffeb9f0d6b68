/*
 * Checks a server for a newer build of the app, downloads the APK and can start the system
 * installer. check() stores the options, context and listener in fields. AsyncCheckUpdateTask then
 * POSTs to the check URL and parses the JSON reply into the caller's UpdateInfo subclass. It then
 * shows no-update UI, shows update UI, or starts the download at once. Background work reports
 * through UIHandler messages, which the handler forwards to the listener. MSG_INFORM_* messages
 * route to the download, cancel and skip paths. Preference keys suffixed with the option key hold
 * the offered version code, next check time and skipped version, shared with UpdateOptions.
 */
package com.evvania.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.evvania.update.listener.DefaultUpdateListener;
import com.evvania.update.utils.DeviceUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

@SuppressWarnings("unused")
public final class UpdateManager {

    /**
     * The same file name is read by UpdateOptions, so the keys written here drive its scheduling
     * checks.
     */
    protected final static String PREFS_NAME = "update_manager.pref";
    protected final static String TAG = "UpdateManager";

    /**
     * Message codes switched on in UIHandler; codes 10 to 12 carry an UpdateInfo and trigger
     * actions rather than listener callbacks.
     */
    protected static final int MSG_START = 0;
    protected static final int MSG_FINISH = 1;
    protected static final int MSG_SHOW_NO_UPDATE_UI = 2;
    protected static final int MSG_SHOW_UPDATE_UI = 3;
    protected static final int MSG_SHOW_UPDATE_PROGRESS_UI = 4;
    protected static final int MSG_ERROR = 6;
    protected static final int MSG_INFORM_UPDATE = 10;
    protected static final int MSG_INFORM_CANCEL = 11;
    protected static final int MSG_INFORM_SKIP = 12;

    /**
     * These three fields stay null until check() accepts options; the handler, download and
     * calculateNextTime read them afterwards.
     */
    private Context context = null;
    private AbstractUpdateListener mListener = null;
    private UpdateOptions options = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so
     * listener callbacks run on that thread; a thread without a Looper makes construction throw.
     */
    private UIHandler handler = new UIHandler();

    private UpdateManager() {
    }

    /**
     * Each call creates a separate manager, so state from one check is not shared with another.
     */
    public static UpdateManager getInstance() {
        return new UpdateManager();
    }

    /**
     * Chooses the URI form from the app's target SDK and the device SDK, then starts any activity
     * that can view an APK. A target below M gets a file URI. A target of M or above on an N+
     * device gets a content URI.
     */
    public static void install(Context mcontext, File apkFile) {
        if (apkFile == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (mcontext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            uri = Uri.fromFile(apkFile);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileProvider" and must match a declared
            // FileProvider, and the read grant lets the installer open the content URI.
            uri = FileProvider.getUriForFile(mcontext, mcontext.getPackageName() + ".fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // On O and above, missing install permission shows a toast, opens the settings screen
            // and returns without installing, so install has to be called again after the user
            // grants it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = mcontext.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    Toast.makeText(mcontext, "不具备安装应用权限", Toast.LENGTH_SHORT).show();
                    startInstallPermissionSettingActivity(mcontext);
                    return;
                }
            }
        } else {
            // Reached only for a target of M or above on a device below N, where a file URI is
            // still accepted.
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting only when some activity resolves the intent avoids an
        // ActivityNotFoundException; with no match nothing happens.
        List<ResolveInfo> resInfoList = mcontext.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfoList.size() > 0) {
            mcontext.startActivity(intent);
        }
    }

    public static void startInstallPermissionSettingActivity(Context mcontext) {
        // NEW_TASK is needed because the context passed in may not be an Activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mcontext.startActivity(intent);
    }

    @Deprecated
    public boolean hasUpdate(Context mcontext) {
        if (mcontext != null) {
            this.context = mcontext;
        }
        try {
            int code = DeviceUtils.getVersionCode(mcontext);
            SharedPreferences prefs = mcontext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Compares the version code last offered by the server with the installed one. For
            // example, stored 42 against installed 40 gives true; a missing key gives -1 and so
            // false. This depends on options already set by check(), and any exception yields
            // false.
            long versionCode = prefs.getLong("PREFS_KEY_CHECK_UPDATE_VERSION_CODE_" + options.getOptionKey(), -1L);
            // 有更新版本可用
            if (versionCode > code) {
                return true;
            } else {
                // 无版本更新
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测更新
     *
     * @param options 检测方式
     */
    public <Info extends UpdateInfo> void check(UpdateOptions options, Class<Info> clazz) {
        check(options, clazz, null);
    }

    /**
     * Null options or a null context are reported as MSG_ERROR. That error reaches no one when no
     * listener has been set by an earlier call. A null listener is replaced by
     * DefaultUpdateListener, which is then given the context, handler and options.
     */
    public <Info extends UpdateInfo> void check(UpdateOptions options, Class<Info> clazz, AbstractUpdateListener listener) {
        if (options == null) {
            Log.w(TAG, "The UpdateOptions is NUll!");
            handler.obtainMessage(MSG_ERROR, new UpdateException(UpdateException.NO_OPTIONS)).sendToTarget();
            return;
        }
        this.options = options;
        this.context = options.getContext();
        if (context == null) {
            Log.w(TAG, "The Context is NUll!");
            handler.obtainMessage(MSG_ERROR, new UpdateException(UpdateException.NO_CONTEXT)).sendToTarget();
            return;
        }

        if (listener == null) {
            listener = new DefaultUpdateListener();
        }
        listener.setContext(context);
        listener.setHandler(handler);
        listener.setUpdateOptions(options);
        mListener = listener;
        // When the stored next-check time has not arrived, the network is skipped and the
        // no-update UI is shown.
        if (options.shouldCheckUpdate()) {
            new AsyncCheckUpdateTask<>(clazz, listener).execute(options);
        } else {
            //not time to check
            handler.obtainMessage(MSG_SHOW_NO_UPDATE_UI).sendToTarget();
        }
    }

    /**
     * Returns the storage path as a String when storage is mounted and has enough space. Otherwise
     * it shows a toast and returns Boolean false. download tells the two outcomes apart by type.
     */
    private Object storageState() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String sdCardPath = Environment.getExternalStorageDirectory().getPath();
            StatFs statfs = new StatFs(sdCardPath);
            //获取block的SIZE
            long blockSize = statfs.getBlockSize();
            //获取可用BLOCK数量
            long availableBlocks = statfs.getAvailableBlocks();
            // Example: 6,000 free blocks of 4,096 bytes give 24,576,000 bytes, which is 23 MiB
            // after integer division and passes the check.
            long availableSize = availableBlocks * blockSize;
            // Because each division truncates, the check needs at least 21 whole MiB free.
            if (availableSize / 1024 / 1024 > 20) { //至少20M

                return sdCardPath;
            } else {
                Toast.makeText(context, "检测到内存卡剩余空间不足,\n请清理内存后再进行下载更新", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Toast.makeText(context, "检测到内存卡不存在,\n请重新插入内存卡再进行下载更新", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void informUpdate(UpdateInfo updateInfo) {
        // Called from MSG_INFORM_UPDATE and from the auto-update path; a null info is ignored.
        if (updateInfo == null) return;
        download(updateInfo);
    }

    private void informCancel(UpdateInfo updateInfo) {
        if (updateInfo == null) return;
        // A forced update records nothing. A cancel only schedules the next check time, since
        // isCancel stops the skip version from being written.
        if (!options.shouldForceUpdate() && !updateInfo.isForceUpdate()) {
            calculateNextTime(updateInfo, true);
        }
    }

    private void informSkip(UpdateInfo updateInfo) {
        if (updateInfo == null) return;
        // A skip also stores this version code, which shouldSkipUpdate later matches to suppress
        // the same offer.
        if (!options.shouldForceUpdate() && !updateInfo.isForceUpdate()) {
            calculateNextTime(updateInfo, false);
        }
    }

    /**
     * Streams the APK into the file from getDownloadFile and posts progress percentages. On the
     * handler thread it then optionally installs and reschedules the next check.
     */
    private class DownloadTask extends AsyncTask<UpdateInfo, Object, Object> {

        @Override
        protected Object doInBackground(final UpdateInfo... params) {
            if (params.length <= 0) {
                Log.e(TAG, "There is no url.");
                handler.obtainMessage(MSG_SHOW_NO_UPDATE_UI).sendToTarget();
                return null;
            }
            final UpdateInfo updateInfo = params[0];
            String url = updateInfo.getApkUrl();
            try {
                URL mUrl = new URL(url);
                HttpURLConnection conn = null;
                InputStream is = null;
                OutputStream output = null;
                try {
                    conn = (HttpURLConnection) mUrl.openConnection();
                    conn.connect();
                    is = conn.getInputStream();
                    // The value is -1 when the server sends no length, so only the final 100 is
                    // reported.
                    int contentLength = conn.getContentLength();
                    final File file = getDownloadFile(updateInfo, options);
                    if (options.shouldOverWrite() && file.exists()) {
                        file.delete();
                    }
                    // Without the append flag, FileOutputStream replaces any existing contents.
                    output = new FileOutputStream(file);

                    // count is a float so the ratio keeps its fraction. For example, 2,048 of
                    // 8,192 bytes gives 0.25, sent as 25 in arg1.
                    float count = 0;
                    byte data[] = new byte[4096];
                    int totalTemp;
                    while ((totalTemp = is.read(data)) != -1) {
                        output.write(data, 0, totalTemp);
                        count += totalTemp;

                        if (contentLength > 0) {
                            handler.obtainMessage(MSG_SHOW_UPDATE_PROGRESS_UI, (int) ((count / contentLength) * 100), -1, updateInfo).sendToTarget();
                        }
                    }

                    is.close();

                    output.close();
                    output.flush();

                    // Sent once the loop ends, whether or not a length was known.
                    handler.obtainMessage(MSG_SHOW_UPDATE_PROGRESS_UI, 100, -1, updateInfo).sendToTarget();

                    // Posted to the handler because installing starts an activity and may show a
                    // toast. calculateNextTime(null, false) stores only the next check time.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //打开新版本安装界面
                            if (updateInfo.isInstallApk() && options.isInstallApk()) {
                                install(context, file);
                            }
                            calculateNextTime(null, false);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(MSG_ERROR, e).sendToTarget();
                } finally {
                    // Runs on success and on failure so the streams and connection are released
                    // either way.
                    FileUtils.closeIo(is);
                    FileUtils.closeIo(output);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.obtainMessage(MSG_ERROR, e).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(MSG_ERROR, e).sendToTarget();
            }
            return null;
        }
    }

    private void download(UpdateInfo updateInfo) {
        // The download starts only when storage reports a path; otherwise the user has already
        // seen a toast.
        Object object = storageState();
        if (object instanceof String) {
            new DownloadTask().execute(updateInfo);
        } else if (object instanceof Boolean) {
            // storage unavailable, the user has already been told
        }
    }

    /**
     * clazz tells the JSON parser which UpdateInfo subclass to build. The listener field is used
     * for decisions in onPostExecute; check() passes the same object it stores in the outer
     * mListener.
     */
    private class AsyncCheckUpdateTask<Info extends UpdateInfo> extends AsyncTask<UpdateOptions, Integer, Info> {
        private Class<Info> clazz;
        private AbstractUpdateListener mListener;

        public AsyncCheckUpdateTask(Class<Info> clazz, AbstractUpdateListener listener) {
            this.clazz = clazz;
            this.mListener = listener == null ? new DefaultUpdateListener() : listener;
        }

        @Override
        protected Info doInBackground(UpdateOptions... params) {
            // Posted before any validation so onStart precedes the no-update or finish callbacks.
            handler.obtainMessage(MSG_START).sendToTarget();
            if (params.length <= 0) {
                Log.e(TAG, "There is no url.");
                handler.obtainMessage(MSG_SHOW_NO_UPDATE_UI).sendToTarget();
                return null;
            }
            UpdateOptions options = params[0];
            String checkUrl = options.getCheckUrl();
            String postParams = options.getPostParams();

            // Only http and https URLs pass; anything else ends the check with the no-update UI.
            if (!URLUtil.isNetworkUrl(checkUrl)) {
                Log.e(TAG, "There is no url.");
                handler.obtainMessage(MSG_SHOW_NO_UPDATE_UI).sendToTarget();
                return null;
            }
            HttpURLConnection conn = null;
            PrintWriter out = null;
            InputStream inputStream = null;
            try {

                URL url = new URL(checkUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");

                conn.setDoOutput(true);
                conn.setDoInput(true);

                // The request stays a POST, but a body is written only when there are parameters.
                if (!TextUtils.isEmpty(postParams)) {
                    out = new PrintWriter(conn.getOutputStream());   //向服务器传递数据
                    out.write(postParams);  //post的关键所在！
                    out.flush();
                }
                int responsecode = conn.getResponseCode();
                // Any status other than 200 falls through to a null result with no error message,
                // so only MSG_FINISH follows.
                if (responsecode == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int len; (len = inputStream.read(buffer)) != -1; ) {
                        baos.write(buffer, 0, len);
                        baos.flush();
                    }
                    // The whole body is decoded as UTF-8 before being parsed into an instance of
                    // clazz.
                    String resultG = baos.toString("UTF-8");
                    JsonParser<Info> parser = new JsonParser<>();
                    return parser.parse(resultG, clazz);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(MSG_ERROR, e).sendToTarget();
            } finally {
                FileUtils.closeIo(out);
                FileUtils.closeIo(inputStream);
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Info updateInfo) {
            super.onPostExecute(updateInfo);
            // MSG_FINISH is posted before deciding, so onFinish comes ahead of any update UI or
            // download.
            handler.obtainMessage(MSG_FINISH).sendToTarget();
            if (context == null || updateInfo == null) {
                return;
            }
            try {
                String localPkgName = context.getPackageName();
                // When the package-name check is on, a reply for a different package counts as no
                // update.
                if (options.shouldCheckPackageName() && !localPkgName.equals(updateInfo.getPackageName())) {
                    mListener.onShowNoUpdateUI();
                    return;
                }
                // This holds the version code from the server reply, which isNeedUpdate weighs
                // together with the version name.
                int localVersionCode = updateInfo.getVersionCode();
                SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                if (options.isNeedUpdate(localVersionCode, updateInfo.getVersionName())) {
                    // A version the user skipped shows no update unless either the options or the
                    // server force it.
                    if (!updateInfo.isForceUpdate() && !options.shouldForceUpdate() && options.shouldSkipUpdate(updateInfo.getVersionCode())) {
                        mListener.onShowNoUpdateUI();
                    } else {
                        // Records the offered version code for hasUpdate; apply writes it
                        // asynchronously.
                        prefs.edit().putLong("PREFS_KEY_CHECK_UPDATE_VERSION_CODE_" + options.getOptionKey(), updateInfo.getVersionCode()).apply();
                        // Either the options or the server info can request auto-update, which
                        // skips the prompt and downloads at once.
                        if (options.shouldAutoUpdate() || updateInfo.isAutoUpdate()) {
                            informUpdate(updateInfo);
                        } else {
                            mListener.onShowUpdateUI(updateInfo);
                        }
                    }
                } else {
                    mListener.onShowNoUpdateUI();
                }
            } catch (Exception e) {
                Log.e(TAG, "can not get the package info:" + e.getLocalizedMessage());
                e.printStackTrace();
                handler.obtainMessage(MSG_ERROR, e).sendToTarget();
            }
        }
    }

    private class UIHandler extends Handler {

        public UIHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the Looper thread the handler was built on. Every case except MSG_ERROR
            // assumes check() has already set mListener.
            switch (msg.what) {
                case MSG_START:
                    mListener.onStart();
                    break;
                case MSG_FINISH:
                    mListener.onFinish();
                    break;
                case MSG_SHOW_NO_UPDATE_UI:
                    mListener.onShowNoUpdateUI();
                    break;
                case MSG_SHOW_UPDATE_PROGRESS_UI:
                    // Progress is dropped while options is null because the listener callback
                    // needs them.
                    if (options != null)
                        mListener.onShowUpdateProgressUI((UpdateInfo) msg.obj, options, msg.arg1);
                    break;
                case MSG_ERROR:
                    if (msg.obj != null && mListener != null) {
                        mListener.onError((Throwable) msg.obj);
                    }
                    break;
                case MSG_INFORM_UPDATE:
                    informUpdate((UpdateInfo) msg.obj);
                    break;
                case MSG_INFORM_CANCEL:
                    informCancel((UpdateInfo) msg.obj);
                    break;
                case MSG_INFORM_SKIP:
                    informSkip((UpdateInfo) msg.obj);
                    break;
            }
        }
    }

    /**
     * Example: a period of 86,400,000 ms with now at T stores T + 86,400,000 as the next check
     * time. A null or zero period writes no time at all. The skip version is written only for
     * non-null info when isCancel is false, and commit saves synchronously.
     */
    private void calculateNextTime(UpdateInfo updateInfo, boolean isCancel) {
        long now = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        UpdatePeriod updatePeriod = options.getUpdatePeriod();
        long period = updatePeriod != null ? updatePeriod.getPeriodMillis() : 0L;
        // store the next time to check for software updates
        if (period > 0) {
            editor.putLong("PREFS_KEY_NEXT_CHECK_UPDATE_TIME_" + options.getOptionKey(), (now + period));
        }
        if (updateInfo != null && !isCancel) {
            editor.putLong("PREFS_KEY_SKIP_CHECK_UPDATE_VERSION_CODE_" + options.getOptionKey(), updateInfo.getVersionCode());
        }
        editor.commit();
    }

    /**
     * The file name falls back to the app name when the options give none. A missing directory is
     * created first. When the configured path is an existing file, its parent folder is used; for
     * example "/sdcard/app/old.apk" with name "x.apk" gives "/sdcard/app/x.apk". If the path is
     * neither a file nor a directory, or an exception occurs, the path resolved so far is
     * returned.
     */
    public File getDownloadFile(UpdateInfo updateInfo, UpdateOptions updateOptions) {
        String fileDir = updateOptions.getFileDirectory();
        String fileName = updateOptions.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = updateInfo.getAppName();
        }
        File oldFile = new File(fileDir);
        File file = oldFile;
        try {
            if (!oldFile.exists()) {
                oldFile.mkdirs();
            }
            if (oldFile.isDirectory()) {
                file = new File(fileDir, fileName);
            } else if (oldFile.isFile()) {
                String parent = oldFile.getParent();
                file = new File(parent, fileName);
            }

        } catch (Exception e) {
            // keep the path resolved so far
        }
        return file;

    }
}
