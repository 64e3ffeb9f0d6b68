/*
 * Carries the same task fields as TaskMsg, but holds sender, recipient and device info as typed
 * objects instead of JSON strings. It adds no conversion logic.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;

public class TaskTempMsg extends ResponseMsg {

    public String generalTaskCode; // 唯一的任务标识
    public String taskCode;
    public String reason; //拒绝原因

    public String receiver; //接收者的标识
    public String routerName;

    /**
     * Nested objects here, whereas TaskMsg stores the same data as JSON text.
     */
    public UserInfoEntityImpl senderInfo; //发送方信息
    public UserInfoEntityImpl recipientInfo; //接受方信息
    public DeviceInfoEntity deviceInfo; // 诊断设备信息

    public boolean isRemoteAVCall = false;

    public boolean isRemoteAVCall() {
        return isRemoteAVCall;
    }

    public void setRemoteAVCall(boolean remoteAVCall) {
        isRemoteAVCall = remoteAVCall;
    }

}
