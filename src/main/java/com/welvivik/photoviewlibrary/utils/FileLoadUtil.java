/*
 * Downloads one remote image or video into a given folder on a background thread and reports the
 * outcome with toasts. saveImgToSDCard makes sure the folder exists, picks a timestamped target
 * file and starts a DownloadTask. The task streams the URL into that file and, on success, asks
 * the media scanner to index it. The context and target file are kept in fields so the task's
 * callbacks can reach them after the call returns.
 */
package com.welvivik.photoviewlibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片下载工具类
 */
public class FileLoadUtil {
    private Context context;
    private File directory;
    private File file;
    private static final String RESULT_SUCCESS = "success";


    public void saveImgToSDCard(Context context, String imgurl, String filePath) {
        this.context = context;
        directory = new File(filePath);

        //先判断文件夹是否存在,不存在则创建
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdirs();
        }

        // mkdirs can fail without any signal; this check then skips the download, and no toast is
        // shown.
        if (directory.exists()) { //若文件夹存在
            // Only the URL suffix picks the extension: a URL ending in "mp4" gives "<millis>.mp4",
            // and anything else gives "<millis>.jpg", whatever the server actually sends.
            if (imgurl.endsWith("mp4")) {
                file = new File(directory, System.currentTimeMillis() + ".mp4");
            } else {
                file = new File(directory, System.currentTimeMillis() + ".jpg");
            }
            DownloadTask downloadTask = new DownloadTask();
            // A malformed URL reaches the task as null. Opening it throws inside doInBackground's
            // try block, which returns null and leads to the failure toast.
            downloadTask.execute(stringToURL(imgurl));
        }
    }

    protected URL stringToURL(String urlString) {
        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private class DownloadTask extends AsyncTask<URL, Void, String> {
        protected void onPreExecute() {
            Toast.makeText(context, "后台下载中,请稍后", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(URL... params) {

            HttpURLConnection connection = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                connection = (HttpURLConnection) params[0].openConnection();
                connection.connect();

                inputStream = connection.getInputStream();

                //read bytes to the buffer until there is nothing more to read(-1)
                byte[] d = new byte[1024];
                int len;

                outputStream = new FileOutputStream(file);

                // Copies in 1 KB chunks, writing only the len bytes that each read filled.
                while ((len = inputStream.read(d)) != -1) {
                    outputStream.write(d, 0, len);
                }

                connection.disconnect();
                outputStream.close();
                inputStream.close();

                return RESULT_SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block runs on both paths, so an exception thrown mid-copy still
                // reaches the stream and connection cleanup.
                FileUtils.closeIo(outputStream);
                FileUtils.closeIo(inputStream);
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (RESULT_SUCCESS.equals(result)) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                Toast.makeText(context, "图片已成功保存至相册", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "保存失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
