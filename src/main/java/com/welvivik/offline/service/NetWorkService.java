/*
 * Service that tracks connectivity broadcasts and server reachability to tell the app when it goes
 * online or offline. onCreate registers a receiver for CONNECTIVITY_ACTION. When checkNetwork
 * reports 0 or 1, the receiver starts a polling thread if none exists; otherwise it posts an
 * offline event if online had been announced. The thread pings every 10 seconds and posts to a
 * test URL. A 200 resultCode sends message 1 to the main-thread handler, which marks the state
 * online, posts an online event and starts the upload service. hasMessageTrue is the shared flag
 * that keeps an offline event from being posted unless an online one came first.
 */
package com.welvivik.offline.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.event.OnLineNotifyMsgEvent;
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
 * 监听网络变化，检测服务器是否可连接并通知在线状态
 */

public class NetWorkService extends Service {
    private Handler mHandler;
    private UserInfo userInfo;
    private NetBroadcastReceiver mNetStateReciever;
    /**
     * Set by the handler and cleared by the receiver or the HTTP error callback, this flag gates
     * each offline event, so one is posted only after an online event.
     */
    private boolean hasMessageTrue = false;
    private CheckNetThread mCheckNetThread;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("info", "service oncreate");
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i("info", "handler");
                // Every 200 response leads here, so while the thread keeps polling, the online
                // event and the upload start repeat on each successful round.
                if (msg.what == 1) {
                    hasMessageTrue = true;
                    EventBusManager.post(new OnLineNotifyMsgEvent(true));
                    // setPackage keeps this action-based intent usable with startService, which
                    // rejects implicit service intents from Android 5.0 on.
                    Intent receiveServerIntent = new Intent("com.welvivik.offline.action.UPLOAD");
                    receiveServerIntent.setPackage("com.welvivik.fax.station");
                    startService(receiveServerIntent);

                }
            }
        };
        userInfo = ((MyApplication)getApplication()).getUserInfo();
        mNetStateReciever = new NetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册广播 接收网络变化消息:ConnectivityManager.CONNECTIVITY_ACTION
        registerReceiver(mNetStateReciever, intentFilter);
    }

    class CheckNetThread extends Thread {
        private String url = GlobalAddress.server_url + "/qingqi/servicestation/test";

        boolean isServerConnect = false;
        boolean isPing = false;

        public CheckNetThread() {
        }

        @Override
        public void run() {
            super.run();
            Log.i("info", "进入线程");
            while (true) {
                // Checked before each ping, so a set flag ends the loop at the top of the next
                // round.
                if(isServerConnect){
                    break;
                }
                isPing = NetWorkUtils.isAvailableByPing();
                Log.i("info", "isPing :　" + isPing);
                // 只有在ping通的时候才进行网络访问
                if (isPing) {
                    Log.i("info", "访问服务器");
                    RequestParams params = new RequestParams(url);

                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.i("info", "net onSuccess : "+result );
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("resultCode")) {
                                    int resultCode = jsonObject.getInt("resultCode");
                                    if (resultCode == 200) {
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
                            // An error becomes an offline event only if online was announced
                            // earlier; clearing the flag stops repeated offline events on later
                            // errors.
                            if(hasMessageTrue){
                                hasMessageTrue=false;
                                EventBusManager.post(new OnLineNotifyMsgEvent(false));
                            }
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                }
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    // An interrupt from onDestroy lands here and ends the loop.
                    break;
                }
            }
            Log.i("info", "离开循环线程");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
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
        // This call pairs with the registerReceiver call in onCreate; the two must stay matched.
        unregisterReceiver(mNetStateReciever);
    }

    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int netWorkState = NetWorkUtils.checkNetwork(context);
                Log.i("info", "netWorkState : " + netWorkState);
                // Codes 0 and 1 from checkNetwork start polling; any other code is handled as
                // offline.
                if (netWorkState == 0 || netWorkState == 1) {
                    // mCheckNetThread is cleared only in onDestroy, so at most one polling thread
                    // is created during the service's life and later broadcasts start no other.
                    if (mCheckNetThread == null) {
                        mCheckNetThread = new CheckNetThread();
                        mCheckNetThread.start();
                    }
                }else{
                    if(hasMessageTrue){
                        hasMessageTrue=false;
                        EventBusManager.post(new OnLineNotifyMsgEvent(false));
                    }
                }
            }
        }
    }


}
