/*
 * Keeps the current login and user info in memory, backed by PreferenceSettings under
 * PreferenceConfigsKey entries. The login and user-info setters save to preferences as well as
 * assigning the field, and the getters fall back to the stored copy when the field is null.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;

public class UserInfoDataModel extends DefaultDataModel {

    private LoginInfoEntity loginInfo;

    private Boolean isRepeatLogin;

    private IUserInfoEntity userInfo;

    private IUserInfoEntity remoteUserInfo;


    /**
     * Loads once from preferences and caches the result; if nothing is stored, it stays null and
     * the next call reads again.
     */
    public LoginInfoEntity getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        }
        return loginInfo;
    }

    /**
     * Storing null also goes to preferences, so a later read gets no stored login.
     */
    public void setLoginInfo(LoginInfoEntity loginInfo) {
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, loginInfo);
        this.loginInfo = loginInfo;
    }


    /**
     * A null flag counts as false.
     */
    public boolean isRepeatLogin() {
        return isRepeatLogin!= null && isRepeatLogin;
    }

    public void setRepeatLogin(Boolean repeatLogin) {
        isRepeatLogin = repeatLogin;
    }


    /**
     * Returns only the in-memory field; use obtainUserInfo to fall back to the stored copy.
     */
    public IUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IUserInfoEntity userInfo) {
        this.userInfo = userInfo;
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, userInfo);
    }


    /**
     * targetCls picks the concrete type to rebuild from preferences. The loaded value is not
     * cached, so each call reads again while the field is null.
     */
    public <T extends UserInfoEntityImpl> IUserInfoEntity obtainCurrentUserInfo(Class<T> targetCls) {
        IUserInfoEntity userInfo = this.userInfo;
        if (userInfo == null) {
            userInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, targetCls);
        }
        return userInfo;
    }

    /**
     * Same fallback as obtainCurrentUserInfo, rebuilt as UserInfoEntityImpl.
     */
    public IUserInfoEntity obtainUserInfo() {
        IUserInfoEntity userInfo = this.userInfo;
        if (userInfo == null) {
            userInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, UserInfoEntityImpl.class);
        }
        return userInfo;
    }

    /**
     * Held in memory only, never saved to preferences.
     */
    public IUserInfoEntity getRemoteUserInfo() {
        return remoteUserInfo;
    }

    public void setRemoteUserInfo(IUserInfoEntity remoteUserInfo) {
        this.remoteUserInfo = remoteUserInfo;
    }

}
