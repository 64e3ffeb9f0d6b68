/*
 * Holds the status light state: a light status code, a network status, a device registration flag
 * and the carBox connection status. Setting the carBox status also copies that status's code into
 * lightStatus, so the two stay in step until setLightStatus changes the code on its own.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

public class StatusLightDataModel extends DefaultDataModel {

    private Integer lightStatus;

    private Integer networkStatus;

    /**
     * carBox设备注册
     */
    private boolean register;

    public Integer getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(Integer lightStatus) {
        this.lightStatus = lightStatus;
    }

    public Integer getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(Integer networkStatus) {
        this.networkStatus = networkStatus;
    }

    @GsonIgnore
    private CarBoxStatus carBoxStatus;

    public CarBoxStatus getCarBoxStatus() {
        // An unset status reads as NOT_CONNECTED.
        return carBoxStatus == null ? CarBoxStatus.NOT_CONNECTED : carBoxStatus;
    }
    public boolean isRegister() {return register;}
    public void setRegister(boolean register) {this.register = register;}
    public void setCarBoxStatus(CarBoxStatus carBoxStatus) {
        // The argument must not be null, because its status code is read on the next line.
        this.carBoxStatus = carBoxStatus;
        lightStatus = carBoxStatus.getStatusCode();
    }
}
