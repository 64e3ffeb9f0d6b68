/*
 * Requests a messaging token from the "Rong/getRToken" endpoint by posting the current user's id
 * and display name together with the app key and secret held by VideoMeetingHelper. User identity
 * comes first from the "loginController" controller and, when that gives no user name, from stored
 * login preferences. All of these values are read each time the RequestBuilder's build() runs, not
 * when getRongCloudToken is called. The response is typed as RctTokenBean.
 */
package com.privobex.fawjf.ids.business.api.repository.action.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.business.api.domain.RctTokenBean;
import com.privobex.fawjf.ids.business.api.repository.action.IAppManageAction;
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class AppManageActionImpl extends BaseSDKApiAction implements IAppManageAction {


    /**
     * Returns the instance held by Inner, which is created when Inner is first initialized.
     */
    public static AppManageActionImpl get() {
        return Inner.sInstance;
    }

    @Override
    public Observable<ResponseResult<RctTokenBean>> getRongCloudToken() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                IUserInfoEntity userInfoEntity;
                // The controller is looked up by name. When none is registered, both names stay
                // null and the fallbacks below supply them.
                RmiUserInfoController rmiUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                String userName = null;
                String displayName = null;
                if (rmiUserInfoController != null) {
                    userInfoEntity = rmiUserInfoController.$model().getUserInfo();
                    userName = userInfoEntity.getUserName();
                    displayName = userInfoEntity.getDisplayName();
                }
                // The stored login user name is used only when the controller gave none or an
                // empty one.
                if (TextUtils.isEmpty(userName)) {
                    userName = LoginInfoEntityPreferencesFactory.get().getUserName();
                }
                // The display name defaults to the user name. For example, user name "tech01" with
                // an empty display name is sent as name "tech01".
                if (TextUtils.isEmpty(displayName)) {
                    displayName = userName;
                }
                VideoMeetingHelper videoMeetingHelper = VideoMeetingHelper.get();
                String appKey = videoMeetingHelper.getRongCloudKey();
                String appSecret = videoMeetingHelper.getRongCloudSecret();


                // A null key, secret or name is sent as an empty string. The id is not defaulted,
                // so it stays null if neither source had a user name.
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("appSecret", appSecret == null ? "" : appSecret)
                        .addParam("name", displayName == null ? "" : displayName)
                        .addParam("appKey", appKey == null ? "" : appKey)
                        .addParam("id", userName)
                        .build();
                return service.postBody(getActionPath("Rong/getRToken"), parameter);
            }
        }, RctTokenBean.class);
    }


    /**
     * Holder class. Its static field is created by class initialization the first time get() reads
     * it.
     */
    protected static class Inner {
        static AppManageActionImpl sInstance = new AppManageActionImpl();
    }
}
