/*
 * Logs a user into the client as an expert or a technician. execute picks the role from the
 * action's userType and saves the expert-app flag before the base execution runs. The background
 * step clears the stored token, saves the user id, checks registration and then logs in. On
 * success it requests a token and only then connects RongCloud and sets the answer router. The
 * saved login state and the tips message follow the final outcome.
 */
package com.privobex.fawjf.sdk.action;

import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.UserType;

/**
 * 登录Action执行器类
 */
public class RXDLoginExecutor extends BaseActionExecutor<RXDLoginAction> {

    /**
     * Set by execute; before the first execute it is null and userType() falls back to the base
     * type.
     */
    protected UserType userType;

    @Override
    protected UserType userType() {
        return userType == null ? super.userType() : userType;
    }

    @Override
    public void execute(RXDLoginAction param) throws Exception {
        userType = UserType.EXPERT;
        // Only the EXPERT ordinal counts as expert; any other value, such as 1 or 5, becomes
        // TECHNICIAN.
        if (param.getUserType() == userType.ordinal()) {
            SdkDataHelper.get().saveExpertAppState(true);
        } else {
            userType = UserType.TECHNICIAN;
            SdkDataHelper.get().saveExpertAppState(false);
        }
        super.execute(param);
    }

    @Override
    protected boolean isCheckUpdate() {
        // Login runs without an update check.
        return false;
    }

    @Override
    protected String obtainActionName(RXDLoginAction action) {
        return "rxd/user/login";
    }

    @Override
    protected Object doInBackground(RXDLoginAction action) {
        boolean result;
        final String expertId = action.getExpertId();
        SdkDataHelper sdkDataHelper = SdkDataHelper.get();
        RXDClient client = RXDClient.getInstance();
        // The token is cleared and the user id saved before the registration check, so a failed
        // attempt still overwrites them.
        sdkDataHelper.saveRctToken(null).saveUserId(expertId);
        if (!client.isRegistered()) {
            result = false;
            sdkDataHelper.saveLoginState(false);
            action.setTipsMsg("SDK注册验证失败");
            return result;
        }
        result = client.login(expertId, action.getPassword(), true);
        sdkDataHelper.saveLoginState(result);
        if (result) {
            // The flag is set before reqToken is called.
            CommonUtils.isNeedReqToken = true;
            // If the token request fails, the login state is saved as false, a tips message is set
            // and the method returns false.
            if (!reqToken(action)) {
                sdkDataHelper.saveLoginState(false);
                action.setTipsMsg("SDK登录失败：" + expertId);
                return false;
            }
            VideoMeetingHelper.get().connectRongCloud(action.getContext(), null);
            client.setAnswerRouterName("app$home");
        }
        // Reached when login failed, or when it succeeded and the token request also succeeded.
        action.setTipsMsg((result ? "SDK登录成功：" : "SDK登录失败：") + expertId);
        return result;
    }

}
