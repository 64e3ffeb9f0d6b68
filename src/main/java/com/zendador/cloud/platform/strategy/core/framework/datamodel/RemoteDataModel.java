/*
 * Holds the data for a remote session: the local user, the remote user, whether the call is
 * remote, a work order code and device info. Unlike most of its sibling models, it extends
 * DataModel directly rather than DefaultDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

public class RemoteDataModel extends DataModel {

    private IUserInfoEntity userInfo;

    public IUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IUserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }


    private IUserInfoEntity remoteUserInfo;

    public IUserInfoEntity getRemoteUserInfo() {
        return remoteUserInfo;
    }

    public void setRemoteUserInfo(IUserInfoEntity remoteUserInfo) {
        this.remoteUserInfo = remoteUserInfo;
    }


    private Boolean isRemoteCall;
    /**
     * Null or false reads as false, so the boxed result is never null.
     */
    public Boolean isRemoteCall() {return isRemoteCall == Boolean.TRUE;}
    public void setRemoteCall(Boolean isRemoteCall) {this.isRemoteCall = isRemoteCall;}




    private String workOrderCode;
    public String getWorkOrderCode(){
        return workOrderCode;
    }
    public void setWorkOrderCode(String workOrderCode){
        this.workOrderCode = workOrderCode;
    }


    private DeviceInfoEntity deviceInfo;
    public DeviceInfoEntity getDeviceInfo() {
        return deviceInfo;
    }
    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
