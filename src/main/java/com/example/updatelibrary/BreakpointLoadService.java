/*
 * Runs one APK download per start command: it reads the AppInfo, picks a target file in the app's
 * download folder, and resumes a saved DownloadTask only when URL, path and file still match.
 * Progress and failures go out as event-bus events; on completion finished() checks the MD5 and
 * either discards the file or starts the installer. The service stops itself after an invalid
 * request, an MD5 mismatch or an install start, and never binds.
 */
package com.example.updatelibrary;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.example.updatelibrary.breakpoint.BreakpointSPUtil;
import com.example.updatelibrary.breakpoint.DownloadTask;
import com.example.updatelibrary.breakpoint.FileBreakpointLoader;
import com.example.updatelibrary.utils.AppInstallUtils;
import com.welvivik.foundation.eventbus.EventBusManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Downloads the new version ("app_info" extra) with resume, reports it through the event bus
 * (start, progress, network loss, MD5 failure, ready to install) and starts the installer.
 */
public class BreakpointLoadService extends Service {

    /**
     * Set by each start command and read later by finished() for the expected MD5; a newer start
     * replaces it.
     */
    private AppInfo appInfo;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appInfo = intent == null ? null : (AppInfo) intent.getSerializableExtra("app_info");
        // Without an AppInfo or download URL there is nothing to fetch; START_NOT_STICKY keeps the
        // system from restarting the service for it.
        if (appInfo == null || TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back to internal storage when external storage is unavailable; the name depends
        // only on the version name, so version 2.1 gives app_2.1.apk.
        File apk = new File(dir == null ? getFilesDir() : dir, "app_" + appInfo.getAppVersionName() + ".apk");
        DownloadTask saved = BreakpointSPUtil.getTask(this);
        // Resumes only if the saved task has the same URL and file path and the partial file still
        // exists; otherwise a new task starts from zero.
        DownloadTask task = saved != null && appInfo.getDownloadUrl().equals(saved.getUrl())
                && apk.getAbsolutePath().equals(saved.getFilePath()) && apk.exists()
                ? saved : new DownloadTask(appInfo.getDownloadUrl(), apk.getAbsolutePath());
        // A task that is already complete skips the network and goes straight to the MD5 check and
        // install.
        if (task.isCompelete()) {
            finished(apk);
            return START_NOT_STICKY;
        }
        // Resets the loader's static ispause flag before starting; being static, it is shared by
        // every download.
        FileBreakpointLoader.ispause = false;
        FileBreakpointLoader.download(this, task, new FileBreakpointLoader.FileDownloadCallback() {
            @Override
            public void onStart() {
                EventBusManager.post(new StartLoadAppEvent());
            }

            @Override
            public void onProgress(int progress) {
                EventBusManager.post(new UploadAppProgressEvent(progress));
            }

            @Override
            public void onFinish(File file) {
                finished(file);
            }

            @Override
            public void onError(Exception e) {
                // Any download error is reported as a broken network, whatever its cause.
                EventBusManager.post(new NetWorkEvent(NetWorkEvent.BROKEN));
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRestart() {
            }
        });
        return START_NOT_STICKY;
    }

    private void finished(File file) {
        String md5 = appInfo.getMd5();
        // An empty expected MD5 skips the check; on a mismatch the file is deleted and the saved
        // task cleared, so the next start downloads afresh.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(file))) {
            file.delete();
            BreakpointSPUtil.setTask(this, null);
            EventBusManager.post(new Md5CheckFailEvent("MD5校验失败"));
            stopSelf();
            return;
        }
        EventBusManager.post(new StartInstallAppEvent(true));
        AppInstallUtils.install(this, file);
        stopSelf();
    }

    static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            // Formats the digest as 32 hex digits with leading zeros kept; signum 1 makes
            // BigInteger treat it as positive. A read error returns "", which fails any non-empty
            // expected MD5.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
