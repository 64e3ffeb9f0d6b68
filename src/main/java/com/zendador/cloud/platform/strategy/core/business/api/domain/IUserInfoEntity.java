package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * A user of the platform (technician or expert) as the server describes it.
 */
public interface IUserInfoEntity {
    String getUserId();

    String getUserName();

    String getRealName();

    /**
     * The real name when there is one, else the user name.
     */
    String getDisplayName();

    String getPhone();

    String getEmail();

    String getWechat();

    String getClientId();

    /**
     * 1 while the user is logged in.
     */
    Integer getLoginStatus();

    /**
     * 1 when the user is a checker (inspector).
     */
    Integer isChecker();

    ServiceStationEntity getServiceStation();
}
