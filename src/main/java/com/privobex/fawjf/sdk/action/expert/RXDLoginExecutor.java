/*
 * Runs expert login in the background under the expert user type. It checks SDK registration, then
 * logs in through the client. On success it connects the video meeting service and sets the answer
 * routing name. In every case it stores the login state and a tips message, then returns the
 * boolean result.
 */
package com.privobex.fawjf.sdk.action.expert;

import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;
import com.privobex.fawjf.sdk.action.BaseActionExecutor;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.UserType;

public class RXDLoginExecutor extends BaseActionExecutor<RXDLoginAction> {


    @Override
    protected UserType userType() {
        return UserType.EXPERT;
    }

    @Override
    protected Object doInBackground(RXDLoginAction action) {
        String uid = action.getExpertId();
        SdkDataHelper helper = SdkDataHelper.get();
        RXDClient client = RXDClient.getInstance();
        // These saves run before the registration check, so a failed check still leaves the token
        // cleared, the expert id stored and the expert flag set.
        helper.saveRctToken(null).saveExpertId(uid).saveExpertAppState(true);
        if (!client.isRegistered()) {
            helper.saveLoginState(false);
            action.setTipsMsg("SDK注册验证失败");
            return false;
        }

        boolean result = client.login(uid, "", true);
        helper.saveLoginState(result);
        if (result) {
            VideoMeetingHelper.get().connectRongCloud(action.getContext(), null);
            client.setAnswerRouterName("app$home");//跳转节点标记名称
        }
        action.setTipsMsg((result ? "SDK登录成功：" : "SDK登录失败：") + uid);
        return result;
    }

    @Override
    protected String obtainActionName(RXDLoginAction action) {
        return "rxd/user/login";
    }

    @Override
    protected boolean isCheckUpdate() {
        return false;
    }
}
