package com.zendador.cloud.platform.strategy.core.business.api.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The user record the server sends; technician and expert records extend it.
 */
public class UserInfoEntityImpl implements IUserInfoEntity, Serializable {
    private String userId;
    private String userName;
    private String realName;
    private String phone;
    private String email;
    private String wechat;
    private String clientId;
    private Integer loginStatus;
    private Integer checker;
    private ServiceStationEntity serviceStation;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String getDisplayName() {
        return TextUtils.isEmpty(realName) ? userName : realName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getWechat() {
        return wechat;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public Integer getLoginStatus() {
        return loginStatus;
    }

    @Override
    public Integer isChecker() {
        return checker;
    }

    @Override
    public ServiceStationEntity getServiceStation() {
        return serviceStation;
    }
}
