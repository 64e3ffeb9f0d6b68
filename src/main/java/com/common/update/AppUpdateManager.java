/*
 * Drives the in-app update flow through one Handler bound to the thread that builds the manager.
 * checkUpdates stores the auto flag and sends FLAG_STEP_CHECK, and the handler then posts a
 * CheckUpdateTask. When the user chooses to upgrade, that task sends FLAG_STEP_DOWNLOAD back with
 * the apk address, and the handler turns it into a DownloadTask. Both tasks are posted to the same
 * handler, so they run on its looper and share the activity, url, key and apk name held here.
 * onCreate registers a connectivity receiver that records the current network kind, and onDestory
 * unregisters it.
 */
package com.common.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.miriza.common.utils.LogUtils;
import com.common.update.task.CheckUpdateTask;
import com.common.update.task.DownloadTask;

/**
 *    desc   : Android 更新封装
 */

public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";

    /**
     * Message codes for mMainHandler; CheckUpdateTask sends FLAG_STEP_DOWNLOAD through this public
     * constant, so the three values must stay distinct.
     */
    public static final int FLAG_STEP_CHECK = 0x101;//检查更新状态
    public static final int FLAG_STEP_DOWNLOAD = 0x102;//下载的状态
    public static final int FLAG_STEP_INSTALL = 0x103;//安装apk状态

    private Activity activity;
    private String apkName = "temp.apk";
    private String url;
    private String ck;
    private Handler mMainHandler;

    /**
     * Read by the handler only when FLAG_STEP_CHECK is handled, so if two checks are queued, both
     * use the value from the latest checkUpdates call.
     */
    private boolean isAutoCheck = true;

    /**
     * Holds -1 for no usable network or a wired one, otherwise ConnectivityManager.TYPE_WIFI or
     * TYPE_MOBILE from the last broadcast.
     */
    private int netWorkType = -1;

    private BroadcastReceiver receiver;

    /**
     * 构造函数.
     * @param activity The activity.
     * @param url  应用更新API
     * @param ck 更新接口的请求key
     * @param apkName 下载apk的名字（例:"temp.apk"）
     */
    public AppUpdateManager(Activity activity, String url, String ck, String apkName) {
        this.activity  = activity;
        this.url = url;
        this.ck = ck;
        this.apkName = apkName;
        // Handler() binds to the looper of the current thread, so the manager must be constructed
        // on a thread that has one, normally the main thread.
        mMainHandler = new MyHandler();
    }

    /**
     *用于检查更新.
     * @param isAutoCheck True if is auto check.(是否是自动的检查更新，true为不弹框，false为弹框)
     */
    public void checkUpdates(boolean isAutoCheck){
        this.isAutoCheck = isAutoCheck;
        mMainHandler.sendEmptyMessage(FLAG_STEP_CHECK);
    }

    public void onCreate(){
        receiver = new IntenterBoradCastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each onCreate creates and registers a new receiver and replaces the field, and onDestory
        // unregisters only the receiver held in the field.
        activity.registerReceiver(receiver,mFilter);
    }

    public void onDestory(){
        if(receiver!=null){
            // Clearing the field turns a second onDestory call into a no-op instead of a second
            // unregister.
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 网络广播接受
     */
    class IntenterBoradCastReceiver extends BroadcastReceiver {

        private ConnectivityManager mConnectivityManager;
        private NetworkInfo netInfo;
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                // A null or unavailable active network takes the else branch, which shows a long
                // toast and resets the type to -1.
                if (netInfo != null && netInfo.isAvailable()) {
                    netInfo.getTypeName();
                    if (netInfo.getType()==ConnectivityManager.TYPE_WIFI) {
                        LogUtils.logd(TAG, LogUtils.getThreadName()+"WiFi网络");
                        netWorkType = ConnectivityManager.TYPE_WIFI;
                    } else if(netInfo.getType()==ConnectivityManager.TYPE_ETHERNET){
                        LogUtils.logd(TAG, LogUtils.getThreadName()+"有线网络");
                        // Ethernet is stored as -1, the same value as no network; a connection
                        // type not matched here leaves the previous value unchanged.
                        netWorkType = -1;
                    }else if(netInfo.getType()==ConnectivityManager.TYPE_MOBILE){
                        LogUtils.logd(TAG, LogUtils.getThreadName()+"3g网络");
                        netWorkType = ConnectivityManager.TYPE_MOBILE;
                    }
                }else {
                    Toast.makeText(activity, "无网络", Toast.LENGTH_LONG).show();
                    netWorkType = -1;
                    LogUtils.logd(TAG, LogUtils.getThreadName()+"无网络");
                }
            }
        }
    }

    /**
     * 初始化Handler
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FLAG_STEP_CHECK:
                    LogUtils.logd(TAG, LogUtils.getThreadName()+"FLAG_STEP_CHECK");
                    //从服务器请求检查是否需要更新
                    CheckUpdateTask checkUpdateTask = new CheckUpdateTask(isAutoCheck,activity,mMainHandler,url,ck);
                    LogUtils.logd(TAG, LogUtils.getThreadName()+ "isAutoCheck:"+isAutoCheck+",url:"+url);
                    // post runs the task on this handler's own looper after the current message
                    // returns, not on a worker thread.
                    post(checkUpdateTask);
                    break;

                case FLAG_STEP_DOWNLOAD:
                    LogUtils.logd(TAG, LogUtils.getThreadName()+"FLAG_STEP_DOWNLOAD");
                    // The address comes from the Bundle key "downloadUrl", which CheckUpdateTask
                    // fills when the user chooses to upgrade now.
                    String downloadUrl = msg.getData().getString("downloadUrl");
                    LogUtils.logd(TAG, LogUtils.getThreadName()+ "downloadUrl:"+downloadUrl);
                    DownloadTask downloadTask = new DownloadTask(activity,apkName,mMainHandler,downloadUrl);
                    post(downloadTask);
                    break;

                case FLAG_STEP_INSTALL:
                    LogUtils.logd(TAG, LogUtils.getThreadName()+"FLAG_STEP_INSTALL");
                    // Install messages are only logged; DownloadTask opens the installer itself
                    // when the download completes.
                    break;
            }
        }
    }

}
