/*
 * Downloads a URL into a local file with OkHttp and resumes from a saved byte offset by sending a
 * Range header. download enqueues the request. The response callback then seeks the file to the
 * task's breakpoint and copies the body in 2048-byte chunks. It saves the task through
 * BreakpointSPUtil each time the whole-number percentage changes. The static ispause and isRestart
 * flags and the last callback are shared between calls: pause sets ispause so the copy loop stops
 * after its current chunk, and continueLoad reloads the saved task and calls download again with
 * isRestart set so that onRestart is reported.
 */
package com.welvivik.oknet2.breakpoint;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileBreakpointLoader {
    private static final String TAG = "FileBreakpointLoader";
    /**
     * Only continueLoad sets this, and download clears it once onRestart has been called.
     */
    public static boolean isRestart = false;
    /**
     * It is volatile because pause writes it from the caller's thread while the copy loop reads it
     * on OkHttp's callback thread.
     */
    public static volatile boolean ispause = false;
    /**
     * Holds the callback from the latest download call, which pause and continueLoad reuse.
     */
    private static FileDownloadCallback callback;

    public interface FileDownloadCallback {
        void onStart();

        void onPause();

        void onRestart();

        void onProgress(int progress);

        void onError(Exception e);

        void onFinish(File file);
    }

    public static void download(Context context, DownloadTask task, FileDownloadCallback fileDownloadCallback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FileBreakpointLoader.callback = fileDownloadCallback;
        Objects.requireNonNull(task);
        ispause = false;
        if (callback != null)
            callback.onStart();
        if (isRestart && callback != null) {
            callback.onRestart();
            isRestart = false;
        }
        // enqueue runs the request on OkHttp's dispatcher, so download returns before any bytes
        // arrive.
        newCall(task, okHttpClient).enqueue(new MyCallback(context, task, fileDownloadCallback));
    }

    public static void pause() {
        ispause = true;
        callback.onPause();
    }

    public static void continueLoad(Context context) {
        ispause = false;
        isRestart = true;
        // getTask returns null when nothing was saved, and requireNonNull in download then throws.
        download(context, BreakpointSPUtil.getTask(context), callback);
    }

    private static class MyCallback implements Callback {
        private FileDownloadCallback callback;
        private DownloadTask task;
        private File saveFile;
        private Context context;

        public MyCallback(Context context, DownloadTask task, FileDownloadCallback callback) {
            this.task = task;
            this.callback = callback;
            saveFile = new File(task.getFilePath());
            this.context = context;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            ispause = true;
            if (callback != null)
                callback.onError(e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.d(TAG, "$$ 开始请求下载");
            ResponseBody body = response.body();
            InputStream inputStream = body.byteStream();

            RandomAccessFile randomAccessFile = null;
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected response code " + response.code());
                }
                // A server that ignores the range sends the whole file, which is written from the start.
                if (response.code() != 206) {
                    task.setBreakpoint(0);
                }
                // In "rwd" mode, opening the file keeps its existing bytes, so the part downloaded
                // earlier stays in place before the seek.
                randomAccessFile = new RandomAccessFile(saveFile, "rwd");
                // After a ranged request, Content-Length counts only the remaining bytes, so the
                // breakpoint is added back: a breakpoint of 4000 with 6000 bytes left gives a
                // total of 10000.
                long total = body.contentLength() + task.getBreakpoint();
                randomAccessFile.seek(task.getBreakpoint());
                byte[] b = new byte[2048];
                Log.d(TAG, "$$ 访问网络:::" + task.toString());
                long curTotal = task.getBreakpoint();
                int progress = 0;
                while (true) {
                    int temp = inputStream.read(b);
                    if (temp == -1) {
                        Log.d(TAG, "$$ 文件下载成功");
                        task.setCompelete(true);
                        if (callback != null) callback.onFinish(saveFile);
                        break;
                    }
                    randomAccessFile.write(b, 0, temp);
                    curTotal += temp;

                    // 下载进度：先乘1.0f转为浮点数再计算百分比，避免整数除法结果为0
                    int percent = (int) (curTotal * 1.0f / total * 100);
                    // Callbacks and saves fire only when the whole percentage changes. With a
                    // total of 10000, curTotal going from 4096 to 6144 moves percent from 40 to 61
                    // and triggers a single onProgress(61).
                    if (callback != null && progress != percent) {
                        callback.onProgress(percent);
                    }
                    //下载中实时保存任务信息
                    if (progress != percent) {
                        // The stored breakpoint lags curTotal until the next percentage change, so
                        // a resume rewrites the bytes from that offset onward.
                        task.setBreakpoint(curTotal);
                        BreakpointSPUtil.setTask(context, task);
                    }
                    // This is checked after the chunk is written, so a pause stops with the chunk
                    // on disk, and the finally block then saves the task.
                    if (ispause)
                        break;
                    // Because progress is updated only after the checks above, both the callback
                    // and the save compare against the previous chunk's percentage.
                    progress = percent;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "$$  文件下载失败," + e.getMessage(), e);
                // A read or write error leaves ispause true, which is the same state a user pause
                // leaves.
                ispause = true;
                if (callback != null) callback.onError(e);
            } finally {
                try {
                    // This runs on success, pause and error alike, so the task is saved, with
                    // compelete set if the body ended, before the streams close.
                    BreakpointSPUtil.setTask(context, task);
                    inputStream.close();
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static Call newCall(DownloadTask task, OkHttpClient okHttpClient) {
        Request request = new Request.Builder()
                .url(task.getUrl())
                .header("RANGE", "bytes=" + task.getBreakpoint() + "-")
                .build();
        return okHttpClient.newCall(request);
    }
}
