/*
 * Logs the user out of the client and tears down session state. If the client is registered, it
 * closes activities, calls logout, clears user info and the RongCloud session, and resets the
 * expert-app flag. 600 ms later on the UI thread, it cancels any remote task and, for non-expert
 * apps, disconnects the car box. The result and tips message reflect only the value from
 * client.logout.
 */
package com.privobex.fawjf.sdk.action;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.UserType;

/**
 * 退出SDK登录实现类
 */
public class RXDLogoutExecutor extends BaseActionExecutor<RXDLogoutAction> {

    @Override
    protected boolean isCheckUpdate() {
        return false;
    }

    @Override
    protected UserType userType() {
        // Reads the expert flag, which doInBackground clears at the end of logout.
        return SdkDataHelper.get().isExpertApp() ? UserType.EXPERT : super.userType();
    }

    @Override
    protected String obtainActionName(RXDLogoutAction action) {
        return "rxd/user/logout";
    }

    @Override
    protected Object doInBackground(RXDLogoutAction action) {
        RXDClient client = RXDClient.getInstance();
        if (!client.isRegistered()) {
            action.setTipsMsg("SDK注册验证失败");
            return false;
        }
        FinishActivityEvent.get().post();
        // The Boolean is unboxed when building the message and returned as the result.
        Boolean result = client.logout();
        SdkDataHelper sdkDataHelper = SdkDataHelper.get();
        // The flag is captured before it is reset below, so the delayed block still sees the
        // pre-logout value.
        boolean isExpertApp = sdkDataHelper.isExpertApp();
        CommonUtils.clearCurrentUserInfo();
        VideoMeetingHelper.get().logoutRongCloud();
        if (isExpertApp) {
            sdkDataHelper.saveExpertAppState(false);
        }
        // This work runs on the UI thread 600 ms after the background step returns.
        UiHandler.runOnUiThreadDelayed(() -> {
            RemoteAgency agency = RemoteAgency.getInstance();
            if (agency.isRemoteCall() || agency.isRemoteMode()) {
                RmiTaskCancelController controller = (RmiTaskCancelController) ControllerSupportWrapper.getController("taskCancelController");
                // The cancel is given a reason string; on completion, the finish event is posted
                // again.
                controller.cancel("退出SDK登录").execute((ExecuteConsumer<TaskInfoDataModel>) taskInfoDataModel ->
                        FinishActivityEvent.get().post());
            }
            if (!isExpertApp) {
                CarBoxDeviceType boxType = DeviceConnectHelper.getInstance().getCurrentDeviceType();
                // Passes true only when the current device type is VHG.
                BoxConnectHelper.getInstance().disconnect(boxType == CarBoxDeviceType.VHG);
            }
        }, 600);
        action.setTipsMsg("退出SDK登录" + (result ? "成功" : "失败"));
        return result;
    }

}
