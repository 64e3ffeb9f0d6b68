/*
 * Handles a technician's remote-expert request in a fixed order. First it resolves the technician
 * account name, adding an app-type suffix when an account-info controller exists. It then records
 * the chosen expert as the remote user and logs the technician in if the stored login doesn't
 * match, after which it fetches a token and connects the meeting service. If the VIN is unusable
 * and an SCRM controller is registered, it fills the VIN by order number. Last, the overridden
 * startAction connects the box with that VIN and calls the expert. It blocks until the connection
 * reports back and returns true only on success.
 */
package com.privobex.fawjf.sdk.action.technician;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.collection.DataCollection;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;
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

public class RXDRemoteRequestExecutor extends BaseActionExecutor<RXDRemoteRequestAction> {

    @Override
    protected Object doInBackground(RXDRemoteRequestAction action) {
        IAccountInfoController accountInfoController = (IAccountInfoController) ControllerSupportWrapper.getController("fawAccountInfoController");

        String technicianId;
        // The id is suffixed here as in the advance-detection executor, so "T1" with app type "A"
        // becomes "T1_A". The upload is not awaited.
        if (accountInfoController == null) {
            technicianId = action.getTechnicianId();
        } else {
            String appType = SdkDataHelper.get().getAppType();
            technicianId = action.getTechnicianId() + "_" + appType;
            accountInfoController.uploadAccountInfo(technicianId, "")
                    .observeOn(Schedulers.newThread())
                    .subscribe();
        }
        CommonUtils.cacheUserInfo(technicianId);
        SdkDataHelper dataHelper = SdkDataHelper.get();

        UserInfoDataModel userInfoDataModel = UserInfoDataModelHelper.getInstance().get();
        // The expert entity takes its real name from the action's expert name. The expert id
        // serves as both the client id and the user name.
        ExpertUserEntity remoteUserInfo = new ExpertUserEntity();
        remoteUserInfo.setRealName(action.getExpertName());
        String expertId = action.getExpertId();
        userInfoDataModel.setRemoteUserInfo(remoteUserInfo);
        remoteUserInfo.setClientId(expertId);
        remoteUserInfo.setUserName(expertId);

        // This expression is true when no login is needed. That is the case when the user is
        // already logged in and the id is null or equals the stored user id. For example, stored
        // "T1_A" with technicianId "T1_A" gives true.
        boolean autoLogin = dataHelper.isLogin() && (technicianId == null || technicianId.equals(dataHelper.getUserId()));
        // XOR with true flips the value, so autoLogin now means a login is required. In the
        // example above it becomes false and the login is skipped. If the user is not logged in,
        // or another user is stored, it becomes true.
        autoLogin ^= true;
        if (autoLogin) {
            boolean isSuccess = RXDClient.getInstance().login(technicianId, "", true);
            // The user id and the login result are both saved before the check. A failed login
            // therefore still stores the new id with the state false.
            dataHelper.saveUserId(technicianId).saveLoginState(isSuccess);
            if (!isSuccess)
                return errorToast(action, technicianId + "技师登录失败!");
            // After a successful login, the stored token is cleared, the state is marked as not
            // the expert app, and isNeedReqToken is set, so reqToken fetches a fresh token. If
            // reqToken fails, the method returns false before the meeting-service connection and
            // the box connection.
            dataHelper.saveRctToken(null).saveExpertAppState(false);
            CommonUtils.isNeedReqToken = true;
            if (!reqToken(action)) return false;
            VideoMeetingHelper.get().connectRongCloud(action.getContext(), null);
        }

        String vin = action.getVin();
        IFAWSCRMController scrmController = (IFAWSCRMController) ControllerSupportWrapper.getController("FAWSCRMController");
        // The SCRM lookup runs only when a controller exists and the VIN is null, empty or the
        // literal "null".
        if (scrmController != null && (vin == null || vin.isEmpty() || "null".equals(vin))) {
            FawSCRMQueryParam queryParam = new FawSCRMQueryParam();
            queryParam.setCaseId(action.getOrderNumber());
            try {
                ResponseResult<FawSCRMQueryResult> vinResponse = scrmController
                        .getVINByOrderNumber(queryParam)
                        .subscribeOn(Schedulers.io())
                        .blockingFirst();
                // 成功状态并且返回对象不为空
                if (vinResponse != null && vinResponse.isSuccessful()) {
                    // 如果数据不为空 则 设置新的 vin
                    FawSCRMQueryResult queryResult = vinResponse.getData();

                    if (queryResult == null) {// 返回的数据不可用
                        // A successful response with no data gives the "get VIN failed" toast with
                        // the server message.
                        return errorToast(action, action.getContext().getString(R.string.sdk_get_vin_fail, vinResponse.getMsg()));
                    }

                    String vinTemp = queryResult.getVin();
                    // The VIN is trimmed. A null, blank or "null" VIN falls through, and so does
                    // an unsuccessful response or any exception, and all end at the generic
                    // VIN-exception toast.
                    if (vinTemp != null) {
                        vinTemp = vinTemp.trim();
                        if (!vinTemp.isEmpty() && !"null".equals(vinTemp)) {
                            // Once the VIN is stored, the overridden startAction below connects
                            // with the looked-up value.
                            action.setVin(vinTemp);
                            // 并且重新提交
                            return startAction(action);
                        }
                    }
                    // 🉑 执行到此证明 vin 不可用
                }
            } catch (Exception ignored) {
            }
            // 异常
            return errorToast(action, R.string.sdk_get_vin_exception);
        } else {
            return startAction(action);
        }
    }

    @Override
    protected Object startAction(RXDRemoteRequestAction action) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array lets the listener set the result. Each countDown happens before
        // await returns, so the waiting thread sees the value written in onConnected.
        final boolean[] connected = new boolean[1];
        VehicleDiagnoseDataModel vehicleDiagnoseDataModel = new VehicleDiagnoseDataModel();
        vehicleDiagnoseDataModel.setOrderNumber(action.getOrderNumber());
        vehicleDiagnoseDataModel.setVin(action.getVin());
        vehicleDiagnoseDataModel.setTechnicianId(action.getTechnicianId());
        Map<String, String> params = action.getParams();
        // The diagnose params come from the "params" entry. The value is "" when the map is null
        // and null when the entry is absent.
        vehicleDiagnoseDataModel.setDiagnoseParams(params == null ? "" : params.get("params"));
        // The model is stored as JSON under the key "vehicle-diagnose-data-model".
        PreferenceSettings.getInstance().saveTargetInfo("vehicle-diagnose-data-model", GsonConvertFactory.getInstance().toJson(vehicleDiagnoseDataModel));
        SdkDataHelper.get().saveAdvanceState(false);
        BoxConnectHelper.getInstance(1)
                .setRemoteRequest(true)
                .connect(action.getContext(), action.getVin(), new RXDClient.OnBoxConnectListener() {

                    @Override
                    public void onConnected() {
                        // The work-order record is created and the expert is called before the
                        // flag is set and the latch released. A successful result therefore means
                        // the call was already placed.
                        DataCollection.get().createWorkOrderInfo(action.getOrderNumber());
                        RXDClient.getInstance().callExpert(action.getExpertId(), action.getExpertName());
                        connected[0] = true;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onTimeout() {
                        // A timeout leaves connected false and releases the waiting thread.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onConnectFailure(String resultMessage) {
                        // The failure message is ignored, and the result stays false.
                        countDownLatch.countDown();
                    }
                });
        // An interrupt ends the wait early. The result is true only after a successful
        // connection.
        try {
            countDownLatch.await();
        } catch (InterruptedException ignored) {
            // Restoring the interrupt flag lets callers see the interrupt. The method then returns
            // whatever connected holds at that moment, which is false unless onConnected already
            // ran.
            Thread.currentThread().interrupt();
        }
        return connected[0];
    }

    @Override
    protected String obtainActionName(RXDRemoteRequestAction action) {
        return "detection$remote";
    }
}
