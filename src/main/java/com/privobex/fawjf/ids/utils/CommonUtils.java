/*
 * Manages the signed-in user and the SDK client's user type on top of a platform CommonUtils and
 * related caches. changeUserType restarts the RXDClient singleton only when the requested type
 * differs from the one implied by the platform's client type. clearCurrentUserInfo and
 * cacheUserInfo reset or refresh the stored user, and clearing also sets the public isNeedReqToken
 * flag back to true. The remaining methods delegate to the platform CommonUtils or choose between
 * two VIN sources.
 */
package com.privobex.fawjf.ids.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.UserType;

public final class CommonUtils {

    /**
     * The Expert client type maps to EXPERT and every other client type to TECHNICIAN; if userType
     * already matches, nothing happens. Otherwise a shutdown error is ignored so that startup is
     * still attempted, and a startup error is logged and rethrown only when keepOnError is false.
     */
    public static void changeUserType(UserType userType, boolean keepOnError) {
        ClientType clientType = com.zendador.cloud.platform.strategy.core.tools.CommonUtils.getClientType();
        UserType mUserType = (clientType == ClientType.Expert) ? UserType.EXPERT : UserType.TECHNICIAN;
        if (mUserType != userType) {
            RXDClient rxdClient = RXDClient.getInstance();
            try {
                rxdClient.shutdown();
            } catch (Exception e) {
                //ignore
            }
            try {
                rxdClient.setUserType(userType).startup();
            } catch (Exception e) {
                Log.e("RXDClient", "切换场景身份后，初始化SDK异常：" + e.getMessage());
                if (!keepOnError) {
                    throw e;
                }
            }
        }
    }

    /**
     * Returns the platform's CommonUtils instance; the fully qualified name is needed because it
     * shares this class's simple name.
     */
    public static com.zendador.cloud.platform.strategy.core.tools.CommonUtils get() {
        return com.zendador.cloud.platform.strategy.core.tools.CommonUtils.get();
    }

    /**
     * Prefers the VIN cached by VHGCacheManager and falls back to SdkDataHelper only when the
     * cached value is null or empty.
     */
    public static String getVin() {
        String vin = VHGCacheManager.getInstance().getVin();
        if (TextUtils.isEmpty(vin)) {
            vin = SdkDataHelper.get().getVin();
        }
        return vin;
    }

    /**
     * 清空当前用户信息
     */
    public static void clearCurrentUserInfo() {
        // Clears the locally stored user id and login state first, then the platform's user info,
        // and finally marks that a new token request is needed.
        SdkDataHelper.get().saveUserId("").saveLoginState(false);

        CommonUtils.get().clearCurrentUserInfo();
        isNeedReqToken = true;
    }


    /**
     * A public mutable flag with no synchronization; it starts true, clearCurrentUserInfo resets
     * it to true, and nothing in this class sets it to false.
     */
    public static boolean isNeedReqToken = true;
    /**
     * 获取用户名称
     */
    public static String getUserName() {
        return get().getUserName();
    }

    public static void getCurrentUserInfo(ExecuteConsumer<IUserInfoEntity> consumer) {
        get().getCurrentUserInfo(consumer);
    }

    /**
     * Saves the user name to login preferences, with null turned into an empty string, and returns
     * the shared UserInfoDataModel. An empty name replaces the model's user info with a new entity
     * that holds the empty name. A non-empty name that differs from the cached one, or has no
     * cached info at all, starts the login controller's get request with an empty callback.
     */
    public static UserInfoDataModel cacheUserInfo(String userName) {
        String userNameFixed = userName == null ? "" : userName;
        //将用户名保存到缓存
        LoginInfoEntityPreferencesFactory.get().setUserName(userNameFixed);
        UserInfoDataModel userInfoDataModel = UserInfoDataModelHelper.getInstance().get();
        //如果用户名为空
        if (userNameFixed.length() == 0) {
            //将原先保存的用户信息清空，并且不再处理后续逻辑
            UserInfoEntityImpl userInfoEntity = new UserInfoEntityImpl();
            userInfoEntity.setUserName(userNameFixed);
            userInfoDataModel.setUserInfo(userInfoEntity);
        } else {
            // 如果用户名发生变化，则重新获取用户信息
            IUserInfoEntity userInfo = userInfoDataModel.getUserInfo();
            if (userInfo == null || !userNameFixed.equals(userInfo.getUserName())) {
                // The controller is looked up under the name loginController and cast; if none is
                // registered, the refresh is skipped.
                RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                if (userInfoController != null) {
                    userInfoController.get().execute(userInfo1 -> {
                            }
                    );
                }
            }
        }
        return userInfoDataModel;
    }
}
