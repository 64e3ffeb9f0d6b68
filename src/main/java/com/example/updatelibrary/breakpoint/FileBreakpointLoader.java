/*
 * Downloads a file with OkHttp and writes it into a RandomAccessFile, starting at the task's saved
 * byte offset. After each percent of progress, the offset is saved through BreakpointSPUtil. pause
 * sets a shared volatile flag that the read loop checks after each chunk. continueLoad reloads the
 * saved task and calls download again, so pause must come before continueLoad. The flags and the
 * callback are static, so only one download at a time is tracked, and every callback runs on
 * OkHttp's worker thread.
 */
package com.example.updatelibrary.breakpoint;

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

    public interface  FileDownloadCallback{
        void onStart();
        void onProgress(int progress);
        void onFinish(File file);
        void onError(Exception e);
        void onPause();
        void onRestart();
    }
    //是否停止加载，手动控制
    public static volatile boolean ispause;
    //是否断点续传
    public static boolean isRestart;
    /**
     * This is the callback from the latest download call; pause and continueLoad reuse it.
     */
    private static FileDownloadCallback callback;


    /**
     * The callback is stored before the null check, so a later pause still notifies it. When
     * continueLoad finds no saved task, requireNonNull throws NullPointerException.
     */
    public static void download(Context context,DownloadTask task, FileDownloadCallback callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        //设置回调接口
        FileBreakpointLoader.callback = callback;
        Objects.requireNonNull(task);
        ispause = false;
        if (callback!=null){
            callback.onStart();
        }
        // isRestart is set only by continueLoad and is reset here, so a fresh download after a
        // resume does not report onRestart.
        if (isRestart&&callback!=null){
            callback.onRestart();
            isRestart = false;
        }
        Call call = newCall(task, okHttpClient);
        // enqueue returns at once, and the response is handled on OkHttp's dispatcher thread.
        call.enqueue(new MyCallback( context,task,callback));

    }

    /**
     * The read loop only sees the flag after its current 2048-byte chunk, and then exits through
     * finally, which saves the offset.
     */
    public static void pause(){
        ispause = true;
        if (callback!=null){
            callback.onPause();
        }
    }

    public static void continueLoad(Context context){
        ispause = false;
        isRestart = true;
        download(context, BreakpointSPUtil.getTask(context),callback);
    }


    /**
     * The Range header asks for bytes from the breakpoint to the end; a breakpoint of 0 asks for
     * the whole file.
     */
    private static Call newCall(DownloadTask task, OkHttpClient okHttpClient) {
        Request request = new Request.Builder()
                .url(task.getUrl())
                //断点续传，header
                .header("RANGE", "bytes=" + task.getBreakpoint() + "-")
                .build();
        return okHttpClient.newCall(request);
    }

    private static class   MyCallback implements Callback {
        private File saveFile;
        private DownloadTask task;
        private FileDownloadCallback callback;
        private Context context;
        public MyCallback(Context context,DownloadTask task,FileDownloadCallback callback) {
            this.task = task;
            this.callback = callback;
            this.saveFile =  new File(task.getFilePath());
            this.context = context;

        }
        @Override
        public void onFailure(Call call, IOException e) {
            ispause = true;
            if (callback!=null){
                callback.onError(e);
            }
        }
        @Override
        public void onResponse( Call call,  Response response) throws IOException {
            Log.d(TAG, "$$ 开始请求下载");
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                response.close();
                ispause = true;
                if (callback!=null){
                    callback.onError(new IOException("Unexpected code " + response.code()));
                }
                return;
            }
            // Any success code other than 206 Partial Content means the full body was sent, so
            // writing restarts at offset 0.
            if (response.code() != 206) {
                task.setBreakpoint(0);
            }
            InputStream is = body.byteStream();

            RandomAccessFile randomAccessFile = null;
            try {
                // In "rwd" mode each write of file content goes to storage synchronously.
                randomAccessFile = new RandomAccessFile(saveFile, "rwd");
                //设置总进度，已下载进度 = 上次保存的进度 + 本次下载的进度
                long contentLength = body.contentLength();
                // The body holds only the remaining bytes. For example, breakpoint 4000 plus
                // Content-Length 6000 gives a total of 10000. An unknown length (-1) keeps the
                // total at -1.
                long totalLength = contentLength < 0 ? -1 : contentLength+task.getBreakpoint();
                long breakpoint= task.getBreakpoint();
                randomAccessFile.seek(task.getBreakpoint());

                byte[] buffer = new byte[2048];
                int len;
                //上一次回调进度
                int lastFrogress = 0;
                Log.d(TAG, "$$ 访问网络:::"+task.toString());
                while((len=is.read(buffer)) != -1){
                    //写入文件
                    randomAccessFile.write(buffer,0,len);
                         //下载进度百分比
                        breakpoint+=len;
                        // With 5000 of 10000 bytes written this is 50. With an unknown total,
                        // progress stays at its last value, so nothing is reported or saved.
                        int currentFrogress = totalLength > 0 ? (int)(breakpoint * 1.0f / totalLength * 100) : lastFrogress;

                        if (callback!=null&&lastFrogress != currentFrogress) {
                            callback.onProgress(currentFrogress);
                        }
                        //保存进度
                        if (lastFrogress != currentFrogress ) {
                            lastFrogress = currentFrogress ;
                            task.setBreakpoint(breakpoint);
                            BreakpointSPUtil.setTask(context,task);
                        }
                        if (ispause){
                            return ;
                        }

                }
                Log.d(TAG, "$$ 文件下载成功");
                // The task is marked complete here, and the finally block persists that state.
                task.setCompelete(true);
                if (callback!=null){
                    callback.onFinish(saveFile);
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "$$  文件下载失败,"+e.getMessage(),e);
                ispause=true;
                if (callback!=null){
                    callback.onError(e);
                }

            } finally {
               //保存当前url及进度到本地
                BreakpointSPUtil.setTask(context,task);
                if(is != null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(randomAccessFile != null){
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
