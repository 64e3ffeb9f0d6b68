/*
 * One shared instance with one OkHttp client fetches a URL and streams the body into a file,
 * calling the listener on the same thread. Progress, success and failure all go through
 * OnDownloadListener, and any exception deletes the partial file before onDownloadFailed.
 */
package com.privobex.fawjf.ids.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file to a directory on the calling thread, reporting progress in percent. Callers
 * run it off the main thread.
 */
public class DownloadUtil {

    private static final DownloadUtil INSTANCE = new DownloadUtil();

    private final OkHttpClient client = new OkHttpClient();

    private DownloadUtil() {
    }

    public static DownloadUtil get() {
        return INSTANCE;
    }

    /**
     * @param url      the file's address
     * @param destDir  the directory it goes to, created when missing
     * @param fileName the file's name under destDir (a leading "/" is allowed)
     */
    public void download(String url, String destDir, String fileName, OnDownloadListener listener) {
        File dir = new File(destDir);
        // A directory that cannot be created is reported through the listener, not thrown, and no
        // request is made.
        if (!dir.exists() && !dir.mkdirs()) {
            listener.onDownloadFailed(new IOException("Cannot create the dir [" + destDir + "]"));
            return;
        }
        // One leading slash is stripped, so "/a.bin" is written as destDir/a.bin; a second leading
        // slash would remain.
        File target = new File(dir, fileName.startsWith("/") ? fileName.substring(1) : fileName);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Download failed: HTTP " + response.code());
            }
            // contentLength() is -1 when the server sends no length; then no progress is reported,
            // only success or failure.
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Using long keeps done * 100 from overflowing past about 21 MB;
                        // multiplying first gives whole percents, e.g. 4096 of 8192 bytes is
                        // 4096*100/8192 = 50.
                        int progress = (int) (done * 100 / total);
                        // Chunks that stay within the same percent are skipped, so each percentage
                        // is reported once.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onDownloading(progress);
                        }
                    }
                }
                out.flush();
            }
            listener.onDownloadSuccess(target);
        } catch (Exception e) {
            // Any failure, including a bad HTTP status or an exception thrown by the listener's
            // own onDownloading or onDownloadSuccess, deletes the target and ends in
            // onDownloadFailed.
            target.delete();
            listener.onDownloadFailed(e);
        }
    }

    public interface OnDownloadListener {

        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
