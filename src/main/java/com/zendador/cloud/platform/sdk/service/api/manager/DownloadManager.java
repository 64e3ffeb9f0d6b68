/*
 * Runs a download given as a ResponseBody stream and copies the body into a file. A
 * DownloadRequest names the stream and the target file, post wraps it in a DownloadExecutor, and
 * execute subscribes. The body is written on an io thread, while all callback calls, progress
 * updates included, are posted to the main thread. A failed download deletes the file it was
 * writing.
 */
package com.zendador.cloud.platform.sdk.service.api.manager;

import android.content.Context;

import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.callback.RequestCallback;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Saves the body of a download request to a file, reporting the progress to a
 * {@link DownloadProgressCallback}.
 */
public final class DownloadManager {

    private DownloadManager() {
    }

    /**
     * Holder-class singleton: INSTANCE is built when Inner first loads, on the first getInstance
     * call, and class loading makes that thread-safe.
     */
    public static DownloadManager getInstance() {
        return Inner.INSTANCE;
    }

    public DownloadExecutor post(DownloadRequest request) {
        return new DownloadExecutor(request);
    }

    private static class Inner {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    /**
     * What to download and where to save it; without a save path the files go to the
     * application's cache directory, without a name to one named after the time.
     */
    public static class DownloadRequest {
        private final Context context;
        private Observable<ResponseBody> downloadObservable;
        private String savePath;
        private String saveName;

        protected DownloadRequest(Context context) {
            this.context = context;
        }

        public static DownloadRequest create(Context context) {
            return new DownloadRequest(context);
        }

        public DownloadRequest setDownloadObservable(Observable<ResponseBody> downloadObservable) {
            this.downloadObservable = downloadObservable;
            return this;
        }

        public DownloadRequest setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public DownloadRequest setSaveName(String saveName) {
            this.saveName = saveName;
            return this;
        }

        /**
         * The default name is taken at call time, so each execute without a name writes to a new
         * file; the directory is created later, in write.
         */
        File getSaveFile() {
            String dir = savePath;
            if (dir == null || dir.isEmpty()) {
                dir = context.getCacheDir().getAbsolutePath();
            }
            String name = saveName;
            if (name == null || name.isEmpty()) {
                name = String.valueOf(System.currentTimeMillis());
            }
            return new File(dir, name);
        }
    }

    public static class DownloadExecutor {
        /**
         * Bytes written between two progress reports.
         */
        private static final long PROGRESS_STEP = 64 * 1024;

        private final DownloadRequest request;

        DownloadExecutor(DownloadRequest request) {
            this.request = request;
        }

        /**
         * Downloads on an io thread; the callback is called on the main thread: onStart, update
         * while the file is written, then onSuccess and, for a progress callback, onComplete with
         * the saved path, or onFailure; onCompleted last.
         */
        public Disposable execute(final RequestCallback<ResponseBody> callback) {
            // Fixed before subscribing, so write, the success handler and the failure handler all
            // use the same file.
            final File file = request.getSaveFile();
            // Runs on the calling thread, before the stream is subscribed.
            callback.onStart();
            return request.downloadObservable
                    .subscribeOn(Schedulers.io())
                    .map(body -> {
                        write(body, file, callback);
                        return body;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {
                        callback.onSuccess(body);
                        if (callback instanceof DownloadProgressCallback) {
                            ((DownloadProgressCallback<ResponseBody>) callback).onComplete(file.getAbsolutePath());
                        }
                        callback.onCompleted();
                    }, throwable -> {
                        // Removes whatever was written, so a failed download leaves no partial
                        // file at that path.
                        file.delete();
                        callback.onFailure(new ErrorResult(HttpExceptionEngine.handleException(throwable)));
                        callback.onCompleted();
                    });
        }

        /**
         * Copies the body in 8192-byte reads and reports progress every PROGRESS_STEP bytes. total
         * is whatever contentLength returns, which OkHttp gives as -1 for an unknown length, so
         * update must cope with that.
         */
        private static void write(ResponseBody body, File file, RequestCallback<ResponseBody> callback) throws Exception {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            final DownloadProgressCallback<ResponseBody> progress = callback instanceof DownloadProgressCallback
                    ? (DownloadProgressCallback<ResponseBody>) callback : null;
            final long total = body.contentLength();
            long written = 0;
            long reported = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    // When every read is a full 8192 bytes, a report goes out every eighth read,
                    // after 65536, 131072 and so on bytes, because reported moves up to written
                    // each time.
                    if (progress != null && written - reported >= PROGRESS_STEP) {
                        reported = written;
                        final long done = written;
                        // Posted rather than called, so update runs on the main thread; done
                        // copies written into a final local because written keeps changing.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> progress.update(done, total, false));
                    }
                }
                out.flush();
            } finally {
                // Runs even when the copy throws; try-with-resources has already closed both
                // streams by then.
                body.close();
            }
            // The final update, flagged done with true, is posted only after the whole body was
            // copied without an exception.
            if (progress != null) {
                final long done = written;
                AndroidSchedulers.mainThread().scheduleDirect(() -> progress.update(done, total, true));
            }
        }
    }
}
