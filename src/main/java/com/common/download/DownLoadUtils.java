/*
 * Downloads one URL per call into a file under the project's folder in the public Downloads
 * directory, and reports each stage to the listener on the main thread. download posts onStart,
 * then enqueues the request on a shared OkHttpClient. The response is streamed on OkHttp's
 * background thread. Each progress change, the success and any failure are handed back through the
 * main-looper Handler. failed is the one route for network errors, non-2xx replies and read or
 * write errors alike.
 */
package com.common.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the annex files of a project into Download/station/<projectId>/.
 */
public class DownLoadUtils {

    /**
     * One client is shared by every instance, so all downloads share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Every listener call is posted through this handler, so the listener runs on the main thread
     * whatever thread the response arrives on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OnDownloadListener listener;
    private final int projectId;

    public DownLoadUtils(OnDownloadListener listener, int projectId) {
        this.listener = listener;
        this.projectId = projectId;
    }

    /**
     * The boolean result of mkdirs is not checked; if the folder can't be made, opening the
     * FileOutputStream throws inside the try below and the download ends through failed.
     */
    public File getSaveDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "station" + File.separator + projectId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * onStart is posted before the call is enqueued, so on the main queue it runs ahead of every
     * progress or result post. An existing file of the same name is overwritten.
     */
    public void download(String fileName, String url) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        final File target = new File(getSaveDir(), fileName);
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body ends as the failure "HTTP <code>". The body
                // is closed first so its connection is released.
                if (!response.isSuccessful() || body == null) {
                    if (body != null) {
                        body.close();
                    }
                    failed("HTTP " + response.code());
                    return;
                }
                // contentLength is -1 when the server sends no length; progress then stays 0 until
                // success.
                long total = body.contentLength();
                long done = 0;
                // last starts at -1 so the first chunk always posts, even at 0%.
                int last = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Whole percent computed in long: 4096 of 10000 bytes gives 409600 / 10000
                        // = 40.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only a change of percent is posted, so the main thread gets one post per
                        // distinct value rather than one per 8 KB chunk.
                        if (progress != last) {
                            last = progress;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // Try-with-resources has already closed both streams here. The partial file is
                    // deleted before reporting, so no truncated file is left under the name.
                    target.delete();
                    failed(e.getMessage());
                    return;
                }
                // Posted only after the try block closed the output stream, so the file at this
                // path is complete when the listener sees it.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(target.getAbsolutePath());
                    }
                });
            }
        });
    }

    /**
     * The message may be null when the IOException carries none.
     */
    private void failed(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(message);
            }
        });
    }
}
