/*
 * IntentService that uploads locally stored offline orders and reschedules itself after each
 * upload pass. onHandleIntent picks credentials from the intent's extras, the last saved
 * credential or the current user, then runs an UploadTask synchronously on the worker thread. The
 * task reports through UploadTaskCallback: success restarts the service to look for more records,
 * failure schedules a restart 30 seconds later, and an empty queue ends the chain. isTaskRunning
 * is raised by onBegin and lowered by each of the other callbacks, and onHandleIntent returns
 * early while it is raised.
 */
package com.welvivik.offline.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.welvivik.offline.logic.CredentialPara;
import com.welvivik.offline.logic.OrderUploadManager;
import com.welvivik.offline.logic.OrderUploadSuccessEvent;
import com.welvivik.offline.logic.UploadNeeduthenticationEvent;
import com.welvivik.offline.logic.UploadTaskPara;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.dralafen.DB4OfflineOrderInfo;
import com.common.update.utils.NetWorkUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrderUploadService extends IntentService {

    private static final String TAG = "OrderUpload";
    private UploadTask uploadTask;
    private Handler handler;
    private AtomicBoolean isTaskRunning;

    public OrderUploadService() {
        super(TAG);
        LogUtils.log("upload", "OrderUploadService()");
        // Delayed restarts are posted to the main looper rather than the IntentService worker,
        // whose thread stops once its queue is empty.
        handler = new Handler(Looper.getMainLooper());
        isTaskRunning = new AtomicBoolean(false);
        print("=>IntentServiceSub");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.log("upload", "onHandleIntent()");

        if (isTaskRunning.get()) {
            LogUtils.log("upload", "onHandleIntent() 上传任务正在执行中");
            // 有个upload task 正在运行
            return;
        }

        long count = DB4OfflineOrderInfo.getInstance().getNeedUploadOrderCount();
        LogUtils.log("upload", "onHandleIntent() count : " + count);

        // Counting first lets an empty queue end here without building credentials or touching the
        // network.
        if (count == 0) {
            // 没有需要上传的订单
            return;
        }

        UploadTaskPara uploadTaskPara = null;

        // A credential extra is converted to upload parameters before the network check, so the
        // delayed retry below carries it.
        if (intent != null && intent.hasExtra("credential")) {
            LogUtils.log("upload", "onHandleIntent() has credential count : " + count);
            CredentialPara credentialPara = intent.getParcelableExtra("credential");
            uploadTaskPara = new UploadTaskPara(credentialPara.getUserId(), credentialPara.getToken());
        }

        boolean isConnect = NetWorkUtils.isConnected(getBaseContext());
        if (!isConnect) {
            // 网络不可用时，延迟后重试
            delayStartCheck(uploadTaskPara);
            return;
        }

        // upload_task_para, set by startCheckUploadRecord, overrides the credential extra with the
        // parameters handed over by a success or retry restart.
        if (intent != null && intent.hasExtra("upload_task_para")) {
            uploadTaskPara = intent.getParcelableExtra("upload_task_para");
        }

        if (uploadTaskPara != null) {
            uploadTask = new UploadTask(uploadTaskPara, uploadTaskCallback);
            uploadTask.checkUploadRecord();

        } else {
            // Fallback order when the intent brought no parameters: if the password is unchecked,
            // use the saved last_used_credential_para; if that key is missing, ask for
            // re-authentication and stop; if the stored object is not a CredentialPara, or the
            // password is checked, use the current user's account and token.
            if (!MyApplication.getMyApplication().getSession().isPwdChecked()) {
                // 如果密码没有校验，尝试使用上次保存的凭证
                if (MyApplication.getMyApplication().getSession().hasKey("last_used_credential_para")) {

                    Object obj = MyApplication.getMyApplication().getSession().getObject("last_used_credential_para");
                    if (obj instanceof CredentialPara) {

                        CredentialPara credentialPara = (CredentialPara) obj;
                        UploadTaskPara uploadTaskPara2 = new UploadTaskPara(credentialPara.getUserId(), credentialPara.getToken());

                        uploadTask = new UploadTask(uploadTaskPara2, uploadTaskCallback);
                        uploadTask.checkUploadRecord();
                        return;
                    }

                } else {
                    // 如果没有之前的凭证，发消息要求重新验证
                    EventBusManager.post(new UploadNeeduthenticationEvent());
                    return;
                }

            }

            String token = MyApplication.getMyApplication().getUserInfo().getToken();
            String account = MyApplication.getMyApplication().getUserInfo().getAccountId();
            uploadTaskPara = new UploadTaskPara(account, token);
            uploadTask = new UploadTask(uploadTaskPara, uploadTaskCallback);


            uploadTask.checkUploadRecord();
        }

    }

    private void startCheckUploadRecord(UploadTaskPara uploadTaskPara) {
        LogUtils.log("upload", "startCheckUploadRecord()");
        Intent intent = new Intent(getBaseContext(), OrderUploadService.class);
        if (uploadTaskPara != null) {
            intent.putExtra("upload_task_para", uploadTaskPara);
        }
        getBaseContext().startService(intent);
    }

    private void delayStartCheck(final UploadTaskPara credentialPara) {
        // The parameters are captured and passed to startCheckUploadRecord 30 seconds (1000 * 30
        // ms) later, which queues a fresh intent.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                print("invoke 延迟30秒后，开始执行 startCheckUploadRecord");
                startCheckUploadRecord(credentialPara);
            }
        }, 1000 * 30);

    }

    private UploadTaskCallback uploadTaskCallback = new UploadTaskCallback() {

        @Override
        public void onBegin() {
            isTaskRunning.set(true);
        }

        @Override
        public void onSuccess(UploadTaskPara uploadTaskPara) {
            isTaskRunning.set(false);
            // Restarting after a success lets the next onHandleIntent count again and upload any
            // records added meanwhile, reusing the same parameters.
            startCheckUploadRecord(uploadTaskPara);
            LogUtils.log("upload", "发送OrderUploadSuccessEvent()");
            EventBusManager.post(new OrderUploadSuccessEvent());
        }

        @Override
        public void onFailure(UploadTaskPara uploadTaskPara) {
            print("invoke uploadTaskCallback.onFailure()");
            isTaskRunning.set(false);
            if (uploadTaskPara != null) {
                print("当前CredentialPara=" + uploadTaskPara);
                // Starting from a count of 0, the first failure sets it to 1 and retries. The
                // tenth failure reaches 10, still within the limit, so it retries again. The
                // eleventh makes 11, and the chain stops until another start arrives.
                uploadTaskPara.setFailureCount(uploadTaskPara.getFailureCount() + 1);

                if (uploadTaskPara.getFailureCount() <= 10) {
                    delayStartCheck(uploadTaskPara);

                } else {
                    print("到达最大尝试次数，终止尝试");
                }
                return;
            }
            // Without parameters there is no count to raise, so this path retries every 30 seconds
            // with no limit.
            delayStartCheck(uploadTaskPara);
        }

        @Override
        public void noNeedUploadRecord() {
            print("invoke uploadTaskCallback.noNeedUploadRecord()");
            isTaskRunning.set(false);
        }

    };

    private static void print(String log) {
        Log.d(TAG, log);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        print("=>onCreate");
    }

    @Override
    public void onDestroy() {
        print("=>onDestroy");
        // Cancelling clears the task's callback, so any later steps of a task still running skip
        // their callbacks.
        if(uploadTask != null)
            uploadTask.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Outcomes of one upload pass: onBegin comes first, then exactly one of the other three.
     */
    private interface UploadTaskCallback {

        void onBegin();

        void onSuccess(UploadTaskPara credentialPara);

        void onFailure(UploadTaskPara credentialPara);

        void noNeedUploadRecord();
    }

    private class UploadTask {

        private UploadTaskCallback callback;
        private UploadTaskPara uploadTaskPara;

        public UploadTask(UploadTaskPara uploadTaskPara, UploadTaskCallback callback) {
            this.callback = callback;
            this.uploadTaskPara = uploadTaskPara;
        }

        public void cancel() {
            this.callback = null;

        }

        /**
         * Re-reads the count in case records changed since onHandleIntent checked, then uploads
         * all pending records in one call and marks them reported only when the result is OK.
         */
        public void checkUploadRecord() {
            if (callback != null) {
                callback.onBegin();
            }

            long offlineRecordCount = DB4OfflineOrderInfo.getInstance().getNeedUploadOrderCount();
            if (offlineRecordCount > 0) {
                List<OfflineOrderInfo> needUploadInfos = DB4OfflineOrderInfo.getInstance().getNeedUploadOrder();
                OrderUploadManager.Result result = OrderUploadManager.upload(needUploadInfos, uploadTaskPara);
                if (result.isOK()) {
                    DB4OfflineOrderInfo.getInstance().updateReportState(needUploadInfos);
                    if (callback != null) {
                        callback.onSuccess(uploadTaskPara);
                    }
                } else {

                    // 凭证失效时清除保存的凭证
                    if (result.getResultCode() == 509) {
                        // Removing the saved credential means a later start with an unchecked
                        // password finds no key and posts UploadNeeduthenticationEvent.
                        MyApplication.getMyApplication().getSession().remove("last_used_credential_para");
                    }


                    if (callback != null) {
                        callback.onFailure(uploadTaskPara);
                    }
                }
            } else {
                if (callback != null) {
                    callback.noNeedUploadRecord();
                }
            }

        }

    }

}
