/*
 * Logs out through the client in the background and fails early if the SDK is not registered. A
 * successful logout clears the stored login state and leaves the video meeting service. For an
 * expert app, the stored expert id and expert flag are cleared whether or not logout succeeded.
 */
package com.privobex.fawjf.sdk.action.expert;

import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;
import com.privobex.fawjf.sdk.action.BaseActionExecutor;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.UserType;

public class RXDLogoutExecutor extends BaseActionExecutor<RXDLogoutAction> {

    @Override
    protected UserType userType() {
        // Uses the expert user type only while the expert flag saved at login is still stored;
        // otherwise the base type applies.
        if (SdkDataHelper.get().isExpertApp()) {
            return UserType.EXPERT;
        }
        return super.userType();
    }

    @Override
    protected Object doInBackground(RXDLogoutAction action) {
        RXDClient rxdClient = RXDClient.getInstance();
        if (!rxdClient.isRegistered()) {
            action.setTipsMsg("SDK注册验证失败");
            return false;
        }
        Boolean result = rxdClient.logout();
        SdkDataHelper sdkDataHelper = SdkDataHelper.get();
        if (result) {
            sdkDataHelper.saveLoginState(false);
            VideoMeetingHelper.get().logoutRongCloud();
        }
        if (sdkDataHelper.isExpertApp()) {
            sdkDataHelper.saveExpertId(null).saveExpertAppState(false);
        }
        action.setTipsMsg(result ? "SDK登录退出成功" : "SDK登录退出失败");
        return result;
    }

    @Override
    protected String obtainActionName(RXDLogoutAction action) {
        return "rxd/user/logout";
    }

    @Override
    protected boolean isCheckUpdate() {
        return false;
    }
}
