/*
 * Extends the response code with task identifiers, a reason, receiver and router fields, and three
 * JSON strings. The typed getters and setters convert those strings to and from UserInfoEntityImpl
 * and DeviceInfoEntity through the shared Gson converter. The message itself carries only text,
 * and each getter parses the text again on every call.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;

public class TaskMsg extends ResponseMsg {

    public String generalTaskCode; // 唯一的任务标识
    public String taskCode;
    public String reason; //拒绝原因

    public String receiver; //接收者的标识
    public String routerName;

    /**
     * Kept as JSON text rather than an object, so the message carries these parts as strings. Read
     * and write it through getSenderInfo and setSenderInfo.
     */
    public String senderInfo; //发送方信息
    public String recipientInfo; //接受方信息
    public String deviceInfo; // 诊断设备信息

    /**
     * The public field and the accessors below read and write the same flag.
     */
    public boolean isRemoteAVCall = false;

    public boolean isRemoteAVCall() {
        return isRemoteAVCall;
    }

    public void setRemoteAVCall(boolean remoteAVCall) {
        isRemoteAVCall = remoteAVCall;
    }


    /**
     * Parses senderInfo on every call, so changes to the returned object do not reach the message
     * until it is passed back through setSenderInfo.
     */
    public UserInfoEntityImpl getSenderInfo(){
        return GsonConvertFactory.getInstance().fromJson(senderInfo,UserInfoEntityImpl.class);
    }

    public void setSenderInfo(UserInfoEntityImpl entityImpl){
        senderInfo = GsonConvertFactory.getInstance().toJson(entityImpl);
    }

    public UserInfoEntityImpl getRecipientInfo(){
        return GsonConvertFactory.getInstance().fromJson(recipientInfo,UserInfoEntityImpl.class);
    }

    public void setRecipientInfo(UserInfoEntityImpl entityImpl){
        recipientInfo = GsonConvertFactory.getInstance().toJson(entityImpl);
    }

    /**
     * Follows the same pattern for device info: parse on read, convert to JSON on write.
     */
    public DeviceInfoEntity getDeviceInfo(){
        return GsonConvertFactory.getInstance().fromJson(deviceInfo,DeviceInfoEntity.class);
    }

    public void setDeviceInfo(DeviceInfoEntity deviceInfoEntity){
        deviceInfo = GsonConvertFactory.getInstance().toJson(deviceInfoEntity);
    }
}
