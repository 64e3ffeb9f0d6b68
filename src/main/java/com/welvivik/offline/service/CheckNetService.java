/*
 * Background service that polls until the server answers, then announces the connection once over
 * the event bus. onCreate builds a main-thread handler and starts a worker thread. Every 10
 * seconds the worker pings, and when the ping succeeds it posts to a test URL. A response whose
 * resultCode is 200 sets the worker's connected flag and sends message 1 to the handler, which
 * interrupts the worker and posts ContectNetMsgEvent. onDestroy also interrupts the worker, so the
 * loop ends at whichever comes first.
 */
package com.welvivik.offline.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.event.ContectNetMsgEvent;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.common.update.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 验证是否成功链接到服务器
 */

public class CheckNetService extends Service {
    private Handler mHandler;
    private UserInfo userInfo;

    private CheckNetThread mCheckNetThread;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("info", "CheckNetService oncreate");
        // Created in onCreate, so the handler is bound to the main thread's looper and the event
        // is posted from there rather than from the HTTP callback thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i("info", "handler");
                // Message 1 is the only code sent, from the success callback; interrupting the
                // worker ends its sleep and with it the loop.
                if (msg.what == 1) {
                    if (mCheckNetThread != null) {
                        mCheckNetThread.interrupt();
                        mCheckNetThread = null;
                    }
                    Log.i("info", "CheckNetService post ContectNetMsgEvent");
                    EventBusManager.post(new ContectNetMsgEvent());
                }
            }
        };
        userInfo = ((MyApplication)getApplication()).getUserInfo();
        mCheckNetThread = new CheckNetThread();
        mCheckNetThread.start();
    }

    class CheckNetThread extends Thread {
        private String url = GlobalAddress.server_url + "/qingqi/servicestation/test";

        /**
         * Volatile because the HTTP callback thread writes it and the loop thread reads it.
         */
        volatile boolean isServerConnect = false;
        boolean isPing = false;

        public CheckNetThread() {
        }

        @Override
        public void run() {
            super.run();
            Log.i("info", "CheckNetService 进入线程");
            while (true) {
                isPing = NetWorkUtils.isAvailableByPing();
                Log.i("info", "isPing :　" + isPing);
                // 只有在ping通的时候才访问服务器
                if (isPing) {
                    Log.i("info", "CheckNetService 访问服务器");
                    RequestParams params = new RequestParams(url);

                    // The post is asynchronous, so the flag checked just below may not yet reflect
                    // this request's response; the loop then stops on a later pass or when the
                    // handler interrupts it.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.i("info", "net onSuccess");
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("resultCode")) {
                                    int resultCode = jsonObject.getInt("resultCode");
                                    if (resultCode == 200) {
                                        isServerConnect = true;
                                        Message msg = Message.obtain(mHandler, 1);
                                        msg.sendToTarget();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.i("info", "net onError");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                }
                // A success from an earlier round still needs the current ping to pass before the
                // loop exits without sleeping.
                if (isPing && isServerConnect) break;
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            Log.i("info", "离开循环线程");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("info", "service onDestroy");
        if (mCheckNetThread != null) {
            mCheckNetThread.interrupt();
            mCheckNetThread = null;
        }
    }
}
