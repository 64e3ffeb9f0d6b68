/* Working replacement for Android-Download-Manager-Pro (com.golshadi.majid, not served by any registry): downloads over HTTP (one connection, resumable with Range) into the given folder of the app's files and reports through ReportStructure and DownloadManagerListener. */
package com.golshadi.majid.core;

import android.content.Context;

import com.golshadi.majid.report.ReportStructure;
import com.golshadi.majid.report.listener.DownloadManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManagerPro {

    private static final int INIT = 0, READY = 1, DOWNLOADING = 2, PAUSED = 3, DOWNLOAD_FINISHED = 4, END = 5;

    private final Context context;
    private final Map<Integer, ReportStructure> tasks = new HashMap<>();
    private final Map<Integer, Thread> workers = new HashMap<>();
    private File folder;
    private DownloadManagerListener listener;
    private int nextId = 1;

    public DownloadManagerPro(Context context) {
        this.context = context;
    }

    /** chunks is the library's number of parallel connections; one connection is used here. */
    public void init(String folderName, int chunks, DownloadManagerListener listener) {
        File base = context.getExternalFilesDir(null);
        folder = new File(base != null ? base : context.getFilesDir(), folderName);
        this.listener = listener;
    }

    public synchronized int addTask(String saveName, String url, boolean overwrite, boolean priority) {
        ReportStructure task = new ReportStructure();
        task.id = nextId++;
        task.url = url;
        String last = url.substring(url.lastIndexOf('/') + 1);
        int q = last.indexOf('?');
        if (q >= 0) {
            last = last.substring(0, q);
        }
        int dot = last.lastIndexOf('.');
        task.name = saveName.contains(".") || dot < 0 ? saveName : saveName + last.substring(dot);
        task.saveAddress = new File(folder, task.name).getAbsolutePath();
        if (overwrite) {
            new File(task.saveAddress).delete();
        }
        task.state = INIT;
        tasks.put(task.id, task);
        return task.id;
    }

    public synchronized void startDownload(final int token) throws IOException {
        final ReportStructure task = tasks.get(token);
        if (task == null) {
            throw new IOException("no task " + token);
        }
        if (task.state == DOWNLOADING || task.state == END) {
            return;
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        task.state = READY;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }, "download-" + token);
        workers.put(token, worker);
        worker.start();
    }

    private void download(ReportStructure task) {
        File file = new File(task.saveAddress);
        HttpURLConnection conn = null;
        try {
            long have = file.length();
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0;
            }
            long length = conn.getContentLengthLong();
            synchronized (this) {
                if (task.state == PAUSED) {
                    return;
                }
                task.fileSize = length < 0 ? 0 : have + length;
                task.downloadLength = have;
                task.state = DOWNLOADING;
            }
            listener.OnDownloadStarted(task.id);
            byte[] buf = new byte[16 * 1024];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    synchronized (this) {
                        task.downloadLength += n;
                        task.percent = task.fileSize > 0 ? task.downloadLength * 100.0 / task.fileSize : 0;
                    }
                    listener.onDownloadProcess(task.id, task.percent, task.downloadLength);
                    if (task.state == PAUSED || Thread.currentThread().isInterrupted()) {
                        listener.OnDownloadPaused(task.id);
                        return;
                    }
                }
            }
            synchronized (this) {
                task.fileSize = task.downloadLength;
                task.percent = 100;
                task.state = DOWNLOAD_FINISHED;
            }
            listener.OnDownloadFinished(task.id);
            // No chunk files are joined here, so the rebuild start and finish events are sent back
            // to back as soon as the download ends. The library rebuilds the file from its chunks
            // between these two events.
            listener.OnDownloadRebuildStart(task.id);
            listener.OnDownloadRebuildFinished(task.id);
            task.state = END;
            listener.OnDownloadCompleted(task.id);
        } catch (IOException e) {
            if (task.state != PAUSED) {
                task.state = PAUSED;
                listener.connectionLost(task.id);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public synchronized void pauseDownload(int token) {
        ReportStructure task = tasks.get(token);
        if (task != null && (task.state == DOWNLOADING || task.state == READY)) {
            task.state = PAUSED;
            Thread worker = workers.remove(token);
            if (worker != null) {
                worker.interrupt();
            }
        }
    }

    public synchronized ReportStructure singleDownloadStatus(int token) {
        return tasks.get(token);
    }

    public synchronized boolean delete(int token, boolean deleteTaskFile) {
        pauseDownload(token);
        ReportStructure task = tasks.remove(token);
        if (task == null) {
            return false;
        }
        if (deleteTaskFile) {
            new File(task.saveAddress).delete();
        }
        return true;
    }
}
