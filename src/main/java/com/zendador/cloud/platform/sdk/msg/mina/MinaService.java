/*
 * Android service that keeps connecting the shared MinaClient from a background HandlerThread.
 * Each start command starts a connection thread, or replaces one whose client is not connected, as
 * long as the client is still initialized. The thread retries connect with the configured wait
 * until it succeeds, is stopped, or finds the client no longer available, and in the last case
 * calls startConnectionThread again. onDestroy stops the thread.
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;

import com.zendador.cloud.platform.sdk.logger.Logger;

/**
 * 客户端连接服务
 */
public class MinaService extends Service {

    private static final String TAG = "ZendaDor-Mina";
    private ConnectionThread mConnectionThread;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 连接客户端
     *
     * @param intent  intent参数
     * @param flags   flags参数
     * @param startId startId参数
     * @return 启动命令结果
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startConnectionThread();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startConnectionThread() {
        // Nothing to connect once the client is disposed (stopRemote): a new thread would find it
        // so at once and restart again, without end.
        if (!MinaClient.getInstance().isAvailable()) {
            return;
        }
        // An existing thread is replaced only when the client is not connected; a connected client
        // keeps its thread.
        if (mConnectionThread != null) {
            if (!MinaClient.getInstance().isConnected()) {
                mConnectionThread.stopThread();
                mConnectionThread = null;
                mConnectionThread = new ConnectionThread(TAG);
                mConnectionThread.start();
            }
        } else {
            mConnectionThread = new ConnectionThread(TAG);
            mConnectionThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConnectionThread != null) {
            mConnectionThread.stopThread();
            mConnectionThread = null;
        }
    }

    class ConnectionThread extends HandlerThread {
        boolean isConnection = false;
        /**
         * Volatile because stopThread sets it from another thread while the loop reads it.
         */
        volatile boolean isStopped = false;

        public ConnectionThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            // The loop runs before the looper starts, so quitting the looper alone does not end
            // it; isStopped does.
            while (!isConnection && !isStopped) {
                isConnection = MinaClient.getInstance().connect(false);
                if (isConnection) {
                    Logger.e(TAG);
                    Logger.e("连接成功");
                    return;
                } else if (MinaClient.getInstance().isAvailable()) {
                    try {
                        Logger.e(TAG);
                        Logger.e("尝试重新连接");
                        // Waits the same configured time, in milliseconds, that MinaClient's own
                        // retry loop uses.
                        Thread.sleep(MinaClient.getInstance().getConnectionConfig().getReconnectionWaitingTime());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.e(TAG);
                    Logger.e("尝试重启Mina服务");
                    // The client was disposed, so the loop ends and startConnectionThread returns
                    // at its isAvailable check.
                    break;
                }
            }
            if (!isStopped) {
                // Reached only after the unavailable branch breaks out, since success returns
                // early and a stop skips this call.
                startConnectionThread();
            }
        }

        public void stopThread() {
            isStopped = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely exists from API 18 and lets messages already due finish; older
                // versions fall back to quit.
                getLooper().quitSafely();
            } else {
                getLooper().quit();
            }
        }
    }
}
