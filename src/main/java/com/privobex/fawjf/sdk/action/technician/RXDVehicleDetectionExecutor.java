/*
 * Runs the technician vehicle-detection action in the background. It optionally uploads and caches
 * a technician account name, fills in a missing VIN from the order number through a blocking SCRM
 * query, and then hands off to run. run stores a diagnose data model as JSON, starts a box
 * connection and blocks on a one-count latch until one of the three connection callbacks releases
 * it. The base executor receives either an error toast result or a Boolean that tells whether the
 * box connected.
 */
package com.privobex.fawjf.sdk.action.technician;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.collection.DataCollection;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.action.BaseActionExecutor;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryParam;
import com.privobex.fawjf.sdk.business.api.domain.faw.FawSCRMQueryResult;
import com.privobex.fawjf.sdk.framework.controller.IAccountInfoController;
import com.privobex.fawjf.sdk.framework.controller.IFAWSCRMController;
import com.privobex.ids.RXDClient;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class RXDVehicleDetectionExecutor extends BaseActionExecutor<RXDVehicleDetectionAction> {

    /**
     * Every path ends in run or an errorToast result. run is reached directly when the VIN is
     * already usable, or when no SCRM controller is registered.
     */
    @Override
    protected Object doInBackground(RXDVehicleDetectionAction action) {
        String technicianId = action.getTechnicianId();
        // 上传技师账号与应用类型、记录登录用户信息供后续使用
        IAccountInfoController accountInfoController = ControllerSupportWrapper.getController("fawAccountInfoController");
        if (accountInfoController != null) {
            String appType = SdkDataHelper.get().getAppType();
            // For technician T1 and app type A, the account name becomes T1_A. The upload is
            // subscribed without handlers and is not awaited.
            String accountName = technicianId + "_" + appType;
            accountInfoController.uploadAccountInfo(accountName, "")
                    .observeOn(Schedulers.newThread())
                    .subscribe();
            // Only the local variable changes here. cacheUserInfo receives the composite name,
            // while run still reads the raw id from the action.
            technicianId = accountName;
        }
        String vin = action.getVin();
        CommonUtils.cacheUserInfo(technicianId);
        IFAWSCRMController controller = ControllerSupportWrapper.getController("FAWSCRMController");
        // A VIN counts as missing when it is null, empty or the literal text null.
        if (controller != null && (vin == null || vin.isEmpty() || "null".equals(vin))) {
            FawSCRMQueryParam queryParam = new FawSCRMQueryParam();
            queryParam.setCaseId(action.getOrderNumber());
            try {
                // subscribeOn moves the query onto the IO scheduler, but blockingFirst still holds
                // this thread until the first response arrives or an error is thrown into the
                // catch below.
                ResponseResult<FawSCRMQueryResult> query = controller.getVINByOrderNumber(queryParam).subscribeOn(Schedulers.io()).blockingFirst();
                if (query != null && query.isSuccessful()) {
                    FawSCRMQueryResult data = query.getData();
                    if (data == null) {
                        return errorToast(action, action.getContext().getString(R.string.sdk_get_vin_fail, query.getMsg()));
                    }
                    vin = data.getVin();
                    // The assignment inside the condition trims the value in place, so a reply of
                    // ' ABC ' is stored on the action as 'ABC'. Blank or null text falls through
                    // to the exception toast.
                    if (vin != null && !(vin = vin.trim()).isEmpty() && !"null".equals(vin)) {
                        action.setVin(vin);
                        return run(action);
                    }
                }
            } catch (Exception ignored) {
            }
            // This is reached when the response is null or unsuccessful, when the returned VIN is
            // unusable, or when the query threw.
            return errorToast(action, R.string.sdk_get_vin_exception);
        }
        return run(action);
    }

    /**
     * Saves the diagnose data model, then blocks until the box connection reports connected,
     * timeout or failure. It returns true only when connected.
     */
    protected Object run(RXDVehicleDetectionAction action) {
        // The latch lets this background thread wait for the asynchronous connection callbacks.
        // The one-element array is a mutable holder the anonymous listener can write, because
        // captured locals must be effectively final.
        CountDownLatch mCountDownLatch = new CountDownLatch(1);
        final boolean[] connected = new boolean[1];
        //记录车辆检测数据模型
        VehicleDiagnoseDataModel dataModel = new VehicleDiagnoseDataModel();
        dataModel.setOrderNumber(action.getOrderNumber());
        dataModel.setVin(action.getVin());
        dataModel.setTechnicianId(action.getTechnicianId());
        Map<String, String> param = action.getParams();
        // The value defaults to empty only when the action has no params map. A map without a
        // params entry yields null.
        String value = "";
        if (param != null) {
            value = param.get("params");
        }
        dataModel.setDiagnoseParams(value);
        // The model is saved synchronously under a fixed key before connect is called, so it is
        // already stored when any callback runs.
        PreferenceSettings.getInstance().saveTargetInfo("vehicle-diagnose-data-model",
                GsonConvertFactory.getInstance().toJson(dataModel));
        SdkDataHelper.get().saveAdvanceState(false);
        BoxConnectHelper.getInstance(action.getDiagnoseType()).connect(
                action.getContext(),
                action.getVin(),
                action.getDeviceType(),
                new RXDClient.OnBoxConnectListener() {
                    @Override
                    public void onConnected() {
                        DataCollection.get().createWorkOrderInfo(action.getOrderNumber());
                        // The flag is set before countDown, so the waiting thread reads true once
                        // it is released. startAction then runs on the callback's thread, possibly
                        // alongside the return below.
                        connected[0] = true;
                        mCountDownLatch.countDown();
                        startAction(action);
                    }

                    @Override
                    public void onTimeout() {
                        // Timeout and failure only release the latch, which leaves the flag false.
                        mCountDownLatch.countDown();
                    }

                    @Override
                    public void onConnectFailure(String msg) {
                        mCountDownLatch.countDown();
                    }
                });
        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag keeps the interruption visible to callers. The method
            // then returns whatever the flag holds, normally false.
            Thread.currentThread().interrupt();
        }
        return connected[0];
    }

    @Override
    protected String obtainActionName(RXDVehicleDetectionAction action) {
        // Every action gets this same constant name.
        return "app$home";
    }

}
