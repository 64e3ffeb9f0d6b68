/*
 * Holds the fields of a login message and builds its client id from three parts joined by hyphens.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;

public class LoginInfoMsg {
    public String clientId;
    public String taskCode; // task标识
    public Boolean kick; // 是否踢出其它登录的客户端
    public String password;// 会话密码

    /**
     * Builds clientId from the client type value, then the SDK client id, then the recipient,
     * joined by "-". For example, "A", "D1" and "R" give "A-D1-R". A null aClientType throws
     * before any field is set.
     */
    public void setClientId(ClientType aClientType, String aRecipient){
        String currentDeviceCode = ZendaDorSDK.getClientId();
        String businessSourceName = aClientType.getValue();
        this.clientId = new StringBuffer()
                .append(businessSourceName)
                .append("-")
                .append(currentDeviceCode)
                .append("-")
                .append(aRecipient)
                .toString();
    }


}
