/*
 * Builds and posts the form that asks the server for a token for the current user. Inside the
 * RequestBuilder, the user name and display name come first from the controller registered as
 * "loginController", then from stored login preferences, and the display name falls back to the
 * user name; the app key and secret come from VideoMeetingHelper. The form is posted through the
 * inherited service, and the inherited build receives RctTokenBean.class as the result type.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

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
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class AppManageActionImpl extends BaseSDKApiAction implements IAppManageAction {
    /**
     * Holder idiom: the single instance is created when Inner is first initialised, which the JVM
     * does once and thread-safely on the first get().
     */
    public static AppManageActionImpl get() {
        return Inner.sInstance;
    }

    @Override
    public Observable<ResponseResult<RctTokenBean>> getRongCloudToken() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String userName = null;
                String displayName = null;
                // A null controller leaves both names null and sends the code straight to the
                // preference fallbacks below.
                RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                if (userInfoController != null) {
                    IUserInfoEntity userInfoEntity = userInfoController.$model().getUserInfo();
                    userName = userInfoEntity.getUserName();
                    displayName = userInfoEntity.getDisplayName();
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = LoginInfoEntityPreferencesFactory.get().getUserName();
                }
                // Example: preferences give user name "u01" and no display name was found, so the
                // form sends name=u01 and id=u01.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = userName;
                }
                VideoMeetingHelper helper = VideoMeetingHelper.get();
                String appKey = helper.getRongCloudKey();
                String appSecret = helper.getRongCloudSecret();

                // appSecret, name and appKey are sent as empty strings when null; id is passed
                // unchanged, so it may still be null if neither source had a user name.
                Map<String, String> paramsMapForm = ParameterBuilder.create()
                        .addParam("appSecret", appSecret == null
                                ? "" : appSecret)
                        .addParam("name", displayName == null
                                ? "" : displayName)
                        .addParam("appKey", appKey == null
                                ? "" : appKey)
                        .addParam("id", userName)
                        .build();
                return service.postBody(getActionPath(RONG_CLOUD_TOKEN), paramsMapForm);
            }
        }, RctTokenBean.class);
    }

    protected static class Inner {
        static AppManageActionImpl sInstance = new AppManageActionImpl();
    }
}
