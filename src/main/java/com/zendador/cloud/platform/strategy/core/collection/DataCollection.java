/*
 * A lazily created singleton that fills one TaskProcessReq from the work order, the cached task
 * and operation logs, device info and user info, then posts it to a base URL read from
 * data_commit_api.properties. createWorkOrderInfo must succeed first; until then canHandler skips
 * every level method. collectionData or eolWriter fill the request, and request() sends it only
 * when a work order number and a task code are present. A non-successful response whose code is
 * not -1 has a clone of its request queued in taskList, and triggerRequest resends queued clones
 * one at a time without a callback.
 */
package com.zendador.cloud.platform.strategy.core.collection;

import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordLastCache;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class DataCollection {
    public static String TAG = "DataCollection";
    public static String TASK_PROCESSDATAS = "/task/processdatas";
    /**
     * volatile is needed for the double-checked locking in get() to publish a fully built
     * instance.
     */
    private static volatile DataCollection INSTANCE;
    public String requesBasetUrl;

    /**
     * canHandler reads this flag; only a successful createWorkOrderInfo sets it.
     */
    public boolean isCreateWorkOrderNumber = false;// 是否创建了工单号
    private String mCommNo;
    private String mVin;

    /**
     * Set when a fill method runs, and request() sends only while it is true. It is cleared by
     * reset, clearCache and createWorkOrderInfo.
     */
    public boolean startRequest = false;

    private DataCollection() {
        // reset runs first so mReq exists before any other method uses it.
        reset();
        readPropertyFile();
    }

    public static DataCollection get() {
        if (INSTANCE == null) {
            synchronized (DataCollection.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataCollection();
                }
            }
        }
        return INSTANCE;
    }

    private RmiCarBoxController carBoxController;
    private RmiUserInfoController userInfoController;

    public RmiCarBoxController getCarBoxController() {
        // Prefers the controller currently registered as "carBoxController" and caches it. When
        // none is registered it falls back to the last cached one, which is null if none was ever
        // found.
        RmiCarBoxController controller = ControllerSupportWrapper.getController("carBoxController");
        if (null == controller) {
            controller = carBoxController;
        } else {
            carBoxController = controller;
        }
        return controller;
    }

    public DataCollection readPropertyFile() {
        Properties properties = ServerPropertiesHelper.getProperties("data_commit_api.properties");
        ServerConfig commitServerConfig = ServerPropertiesHelper.createServerConfig(properties);

        String ip = null;
        try {
            ip = commitServerConfig.gainConfigInfo().gainServerAddress();
        } catch (Exception e) {
            // If reading the configured address throws, the address comes from a newly constructed
            // ServerConfig instead.
            ServerConfig config = new ServerConfig();
            ip = config.gainConfigInfo().gainServerAddress();
            e.printStackTrace();
        }
        //ip+接口地址
        requesBasetUrl = ip + TASK_PROCESSDATAS;
        return this;
    }

    public boolean createWorkOrderInfo(String workNo) {
        return createWorkOrderInfo(workNo, false);
    }

    public boolean createWorkOrderInfo(String workNo, boolean explosion) {
        // Both flags are cleared before the input is checked, so a rejected or failing call leaves
        // the collector gated off.
        isCreateWorkOrderNumber = false;
        startRequest = false;
        // An empty workNo is rejected unless explosion is true, in which case the empty value is
        // still passed to the generator.
        if (TextUtils.isEmpty(workNo) && !explosion) {
            return false;
        }
        try {
            TaskRecordGenerator.getInstance().createWorkOrderInfo(workNo);
            isCreateWorkOrderNumber = true;
            return true;
        } catch (Exception e) {
            // On an exception the method returns false and isCreateWorkOrderNumber stays false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 一级标签-工单号相关
     */
    public DataCollection firstLevel() {
        if (canHandler()) {
            startRequest = true;
            // The work order number comes from TaskCodeManager's current task code, not from the
            // argument given to createWorkOrderInfo.
            String workOrderNo = TaskCodeManager.getInstance().obtainTaskCode();
            mReq.setWorkOrderNo(workOrderNo);
        }
        return this;
    }

    /**
     * 二级标签-任务相关
     */
    public DataCollection secondLevel() {
        if (canHandler()) {
            startRequest = true;
            TaskInfoEntity taskItem = TaskRecordLastCache.getInstance().getTaskItem();
            mReq.setTaskCode(taskItem.getCode());
            CarBoxDataModel model = getCarBoxController().$model();
            mReq.setAssembly(model.getAssembly());

            DeviceInfoEntity deviceInfo = model.getDeviceInfo();
            // Prefers the live model's device info and falls back to the JSON stored on the task
            // item. If both are absent, the device fields keep whatever values mReq already held.
            if (null == deviceInfo && null != taskItem.getDeviceInfo()) {
                deviceInfo = GsonConvertFactory.getInstance().fromJson(taskItem.getDeviceInfo(), DeviceInfoEntity.class);
            }
            if (null != deviceInfo) {
                mReq.setEin(deviceInfo.getEin());
                mReq.setVehicleSeries(deviceInfo.getVehicleSeries());
                mReq.setVehicleModel(deviceInfo.getVehicleModel());
                mReq.setEcuModel(deviceInfo.getEcuModel());
                mReq.setEcuSeries(deviceInfo.getEcuSeries());
                // The assembly style number is stored as its decimal string.
                mReq.setEcuType(String.valueOf(deviceInfo.getAssemblyStyle()));
            }

        }
        return this;
    }

    /**
     * 三级标签
     */
    public DataCollection threeLevel() {
        if (canHandler()) {
            startRequest = true;
            TaskOperationLogInfoEntity taskOperationLogInfo = TaskRecordLastCache.getInstance().getTaskOperationLogInfo();
            mReq.setModuleCategory(taskOperationLogInfo.getCategory());
            mReq.setModuleName(taskOperationLogInfo.getMethod());
            // setup adds the user names, commNo and vin after the module fields.
            setup();
        }
        return this;
    }

    /**
     * 四级标签
     */
    public DataCollection forthLevel() {
        if (canHandler()) {
            startRequest = true;
            TaskOperationLogItemEntity taskOperationLogItem = TaskRecordLastCache.getInstance().getTaskOperationLogItem();
            mReq.setAction(taskOperationLogItem.getMethod());
            mReq.setActionName(taskOperationLogItem.getOperation());
            mReq.setResult(taskOperationLogItem.getResult());
            // setup runs again after threeLevel's call and writes the same user, commNo and vin
            // values once more.
            setup();
        }
        return this;
    }

    private void setup() {
        CommonUtils commonUtils = CommonUtils.get();
        mReq.setUsername(commonUtils.getUserName());
        // In remote mode the expert name is the remote user's userName, or realName when userName
        // is null or empty.
        if (RemoteAgency.getInstance().isRemoteMode()) {
            IUserInfoEntity userInfoEntity = commonUtils.getRemoteUserInfo();
            if (null != userInfoEntity) {
                String remoteOrRmiUserName = userInfoEntity.getUserName();
                if (remoteOrRmiUserName == null || remoteOrRmiUserName.length() <= 0) {
                    remoteOrRmiUserName = userInfoEntity.getRealName();
                }
                mReq.setExpertUserName(remoteOrRmiUserName);
            }
        }
        // commNo and vin keep the values from setCommNo and setVin, since reset does not clear
        // them, and they are null until first set.
        mReq.setCommNo(mCommNo);
        mReq.setVin(mVin);
    }

    protected boolean canHandler() {
        if (!isCreateWorkOrderNumber) {
            Log.i(TAG, "没有创建工单号，请调用createWorkOrderInfo()方法 设置/创建 工单号");
        }
        // Both a request object and a created work order are needed; the flag alone cannot pass
        // without mReq.
        return (mReq != null & isCreateWorkOrderNumber);
    }

    public DataCollection setCommNo(String commNo) {
        mCommNo = commNo;
        return this;
    }

    public DataCollection setVin(String vin) {
        mVin = vin;
        return this;
    }

    public DataCollection collectionData() {
        if (null == mReq)
            return this;
        // startRequest is set even when the levels below are skipped, so sending then depends only
        // on checkReq.
        startRequest = true;
        // The levels run in order, each reading its own cache, and setup runs twice, in threeLevel
        // and forthLevel.
        firstLevel();
        secondLevel();
        threeLevel();
        forthLevel();

        return this;
    }

    /**
     * Category, action and action name are set from the given values (no result is given) and setup
     * is not run, so user, commNo and vin are present only if an earlier setup filled this same mReq.
     */
    public DataCollection eolWriter(String Category, String action, String actionName) {
        if (null == mReq)
            return this;
        startRequest = true;
        firstLevel();
        secondLevel();
        // These values overwrite any category, action or action name left by an earlier
        // collectionData on the same mReq.
        mReq.setModuleCategory(Category);
        mReq.setAction(action);
        mReq.setActionName(actionName);

        return this;
    }

    public void request(RequestCallBack call) {
        try {
            // Sends only after a fill method has run and when both the work order number and the
            // task code are non-empty.
            if (startRequest && checkReq()) {
                // The send time is stored as epoch milliseconds; queued clones keep this value
                // when they are resent.
                mReq.setDataTime(String.valueOf(new Date().getTime()));
                realCall(call, mReq, 0);
            } else {
                Log.i(TAG, "checkrReq() 为false");
            }
        } catch (Exception e) {
            // Exceptions thrown while setting up the call are only logged, and the callback is not
            // invoked.
            e.printStackTrace();
        }
    }

    protected TaskProcessReq mReq;

    protected boolean checkReq() {
        return mReq != null && !TextUtils.isEmpty(mReq.getWorkOrderNo()) && !TextUtils.isEmpty(mReq.getTaskCode());
    }

    protected TaskProcessDataActionImpl mService;

    protected void realCall(RequestCallBack call, TaskProcessReq req, int mDelayed) {
        // The service is created lazily on first send and replaced by triggerRequest after a
        // failure.
        if (null == mService) {
            mService = new TaskProcessDataActionImpl();
        }
        mService.processData(requesBasetUrl, req)
                //失败后的retry遍数
                .retryWhen(new DataForRetryExceptionFunc(5, 5000L))
                .doOnNext(responseResult -> {
                    // Only non-successful responses with a code other than -1 are queued again, so
                    // code -1 ends the retries. A resent request that fails again queues itself
                    // once more.
                    if (!responseResult.isSuccessful()) {
                        if (responseResult.getCode() != -1) {
                            InnerTask task = new InnerTask();
                            task.req = req.clone();
                            // Uses the same monitor as the synchronized triggerRequest and
                            // clearCache, which guards taskList.
                            synchronized (this) {
                                taskList.add(task);
                            }
                            triggerRequest();
                        }
                    }
                })
                .delay(mDelayed, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InnerObserver(call));
    }

    protected synchronized void triggerRequest() {
        if ((null != taskList) && !taskList.isEmpty()) {
            try {
               // Resends the oldest queued request with a null callback, so its outcome is only
               // logged by InnerObserver.
               realCall(null, taskList.remove(0).req, 5000);
            } catch (Exception e) {
                e.printStackTrace();
                // If resending throws, the whole queue is dropped and a fresh service is created.
                taskList = new ArrayList<>();
                mService = new TaskProcessDataActionImpl();
            }
        }
    }

    protected ArrayList<InnerTask> taskList = new ArrayList<>();

    public static class InnerTask {
        public TaskProcessReq req;
    }

    public DataCollection reset() {
        // A new request object replaces the old one; isCreateWorkOrderNumber, commNo and vin are
        // kept.
        this.mReq = new TaskProcessReq();
        startRequest = false;
        return this;
    }

    public TaskProcessReq getReq() {
        return mReq;
    }

    public synchronized DataCollection clearCache() {
        startRequest = false;
        try {
            // Only the resend queue and startRequest are cleared; mReq and the work-order flag are
            // left as they are.
            taskList.clear();
        } catch (Exception e) {
            e.printStackTrace();
            taskList = new ArrayList<>();
        }
        return this;
    }

    /**
     * Both callbacks default to no-ops, so callers override only the ones they need.
     */
    public static abstract class RequestCallBack {
        public void onSucess(Object obj) {
        }

        public void onFailr(String msg) {
        }
    }

    public static class InnerObserver implements Observer<ResponseResult<Object>> {
        private RequestCallBack call;

        public InnerObserver(RequestCallBack call) {
            this.call = call;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResponseResult<Object> col) {
            // A successful result passes getData() to onSucess, and any other result passes its
            // message to onFailr; with a null callback both cases are only logged.
            if (col.isSuccessful()) {
                Log.i(TAG, "result.getData() ==> " + col.getMsg());
                Object data = col.getData();
                if (null != call) {
                    call.onSucess(data);
                }
            } else {
                Log.i(TAG, "result.getMsg() ==> " + col.getMsg());
                if (null != call) {
                    call.onFailr(col.getMsg());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.i(TAG, "[e.getMessage()：" + e.getMessage() + "] e.getLocalizedMessage() :" + e.getLocalizedMessage());
            // The error is always logged, and forwarded to onFailr only when a callback was given.
            if (null == call) {
                return;
            }
            call.onFailr(e.getMessage());
        }

        @Override
        public void onComplete() {
        }
    }

}
