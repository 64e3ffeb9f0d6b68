/*
 * Downloads one file at a time through a shared singleton: a streaming Retrofit GET is copied into
 * a local file, and progress, success or failure are reported to a listener on the main thread.
 * downloadFile stores the active request in the shared call field. cancelDownload cancels the
 * request and clears that field, and writeFile checks the field before taking its lock, inside the
 * lock and before every read, so it stops early. Retrofit callbacks run on a two-thread executor,
 * and a response that arrives on the main looper is written on an RxJava io thread instead. Writes
 * are serialized by locking on the instance.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.os.Looper;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class CommonDownloadManager {

    /**
     * Protected so that subclasses can exist; callers use get() for the shared instance.
     */
    protected CommonDownloadManager() {
    }

    /**
     * Double-checked locking on the volatile INSTANCE, so only one instance is created across
     * threads.
     */
    public static CommonDownloadManager get() {
        if (INSTANCE == null) {
            synchronized (CommonDownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonDownloadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clearing the field also tells writeFile's copy loop to stop after the current chunk.
     */
    public void cancelDownload() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    protected DownloadApi getDownloadApi() {
        // A new Retrofit is built per request. An absolute url passed through @Url replaces the
        // base URL, and callbacks are delivered on executorService, not the main thread.
        return new Retrofit.Builder()
            .baseUrl("http://downloads.example/")
            .callbackExecutor(executorService)
            .build()
            .create(DownloadApi.class);
    }

    public void downloadFile(
        String url,
        String savePath,
        String name,
        DownloadProgressListener listener) {

        call = getDownloadApi().downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Keeps blocking file I/O off the main thread by moving the write to RxJava's
                    // io scheduler.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Observable.create(emitter -> {
                            writeFile(savePath, name, response.body(), listener);
                            emitter.onComplete();
                        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe();
                    } else {
                        writeFile(savePath, name, response.body(), listener);
                    }
                } else if (listener != null) {
                    // For a non-2xx response the failure message is the status code as text, for
                    // example "404".
                    CommonUtils.get().postUiThread(() -> listener.onFailure(response.code() + ""));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    // On a network failure the message is a localized string when an app context
                    // exists, otherwise the throwable's message.
                    Context context = BoxClientConfig.getInstance().getAppContext();
                    String msg = context != null 
                                    ? context.getString(R.string.repository_check_the_network) 
                                    : t.getMessage();
                    CommonUtils.get().postUiThread(() -> listener.onFailure(msg));
                }
            }
        });
    }

    protected void writeFile(String savePath,
                             String name,
                             ResponseBody body,
                             final DownloadProgressListener listener) {
        // The body is closed to release the connection. The check is repeated inside the lock
        // because a cancel can happen while this thread waits for it.
        if (call == null) {
            if (body != null) body.close();
            return;
        }
        synchronized (this) {
            if (call == null) {
                if (body != null) body.close();
                return;
            }
            CommonUtils utils = CommonUtils.get();
            if (body != null) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    File savePathFile = new File(savePath, name);
                    // When the target is missing or is a directory, it is deleted, its parent
                    // folders are created and an empty file is made. An existing file is truncated
                    // by the output stream that opens below.
                    if (!savePathFile.exists() || !savePathFile.isFile()) {
                        File savePathFileDir = savePathFile.getParentFile();
                        savePathFile.delete();
                        if (savePathFileDir != null && !savePathFileDir.exists()) {
                            savePathFileDir.mkdirs();
                        }
                        savePathFile.createNewFile();
                    }

                    byte[] buffer = new byte[4096];
                    int length;
                    // contentLength can be -1 when the server gives no length; it is passed to the
                    // listener unchanged.
                    long fileSize = body.contentLength();
                    long downloaded = 0L;

                    is = body.byteStream();
                    fos = new FileOutputStream(savePathFile);
                    // Stops early when the download is cancelled
                    while (call != null && (length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                        downloaded += length;

                        if (listener != null) {
                            final long finalDownloaded = downloaded;
                            // One progress post per chunk. A 10,000-byte file read in full
                            // 4096-byte chunks reports 4096, 8192 and 10000 of 10000, but a read
                            // may return fewer bytes.
                            utils.postUiThread(new DownloadProgressRunnable(listener, finalDownloaded, fileSize));
                        }
                    }

                    // Success is reported only when the loop ended at end of stream, not because
                    // of a cancel.
                    if (call != null) {
                        fos.flush();

                        if (listener != null) {
                            utils.postUiThread(() -> listener.onSuccess(savePathFile));
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        utils.postUiThread(() -> listener.onFailure(e.getMessage()));
                    }
                    return;
                } finally {
                    FileUtils.closeIo(is);
                    FileUtils.closeIo(fos);
                    // The body is closed on every path through the try block, including success
                    // and error.
                    body.close();
                }
            }
            // No body, or cancelled while downloading
            if (listener != null) {
                utils.postUiThread(() -> listener.onFailure(""));
            }
        }
    }

    /**
     * Forwards one progress update to the listener.
     */
    static void reportProgress(final DownloadProgressListener listener,
                               final long finalDownloaded,
                               final long fileSize) {
        listener.onUpdate(finalDownloaded, fileSize);
    }

    protected static volatile CommonDownloadManager INSTANCE;

    /**
     * The active request; null means that no download is running or that it was cancelled.
     */
    protected Call<ResponseBody> call;
    /**
     * Two threads deliver the Retrofit callbacks.
     */
    protected ExecutorService executorService = Executors.newFixedThreadPool(2);

    protected interface DownloadApi {
        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String url);
    }

    /**
     * writeFile and downloadFile invoke these methods through postUiThread, so they run on the
     * main thread.
     */
    public interface DownloadProgressListener {

        void onUpdate(long downloaded, long fileSize);

        void onFailure(String message);

        void onSuccess(File file);
    }
}
