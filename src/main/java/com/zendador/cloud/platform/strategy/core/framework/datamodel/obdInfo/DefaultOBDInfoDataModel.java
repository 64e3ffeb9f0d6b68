/*
 * Keeps the state of an OBD info session: the ECU lists for assembly and vehicle modes, fuel type,
 * client function mode, device type and the menu entries with the current one. hasGetEcuList reads
 * the mode to pick which ECU list to check, and also requires a fuel type. The device type,
 * current menu and menu list setters return the model so calls can be chained.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultOBDInfoDataModel extends DefaultDataModel {
    /**
     * Both ECU lists start empty rather than null, so hasGetEcuList can call size() before any
     * list is set.
     */
    private List<EcuInfoEntity> ecuListOnAssembly = new ArrayList<>();
    private List<VehicleInfoEntity> ecuListOnVehicle = new ArrayList<>();


    private List<ParameterInfoEntity> paramList;
    private String fuelType;
    private ClientFunctionMode clientFunctionMode;
    private DeviceType deviceType = DeviceType.ECU;
    private List<OBDInfoMenuInfo> menuList = new ArrayList<>();
    private OBDInfoMenuInfo currentMenu;

    /**
     * Pairs each device kind with the lowercase string used to look it up.
     */
    public enum DeviceType {
        ECU("ecu"),
        DCU("dcu");

        private String type;

        DeviceType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Unknown strings give null; a null string makes the switch throw NullPointerException.
         */
        public static DeviceType valueOfType(String type) {
            switch (type) {
                case "ecu":
                    return ECU;
                case "dcu":
                    return DCU;
                default:
                    return null;
            }
        }
    }

    public String getFuelType() {
        return fuelType == null ? "" : fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public ClientFunctionMode getClientFunctionMode() {
        return clientFunctionMode;
    }

    public void setClientFunctionMode(ClientFunctionMode clientFunctionMode) {
        // NONE is stored as Assembly, so this setter never leaves NONE in the field; null is
        // stored as given.
        this.clientFunctionMode = clientFunctionMode == ClientFunctionMode.NONE ? ClientFunctionMode.Assembly : clientFunctionMode;
    }

    public List<EcuInfoEntity> getEcuListOnAssembly() {
        return ecuListOnAssembly;
    }

    public void setEcuListOnAssembly(List<EcuInfoEntity> ecuListOnAssembly) {
        this.ecuListOnAssembly = ecuListOnAssembly;
    }

    public List<VehicleInfoEntity> getEcuListOnVehicle() {
        return ecuListOnVehicle;
    }

    public void setEcuListOnVehicle(List<VehicleInfoEntity> ecuListOnVehicle) {
        this.ecuListOnVehicle = ecuListOnVehicle;
    }


    public DeviceType getDeviceType() {
        return deviceType;
    }

    public DefaultOBDInfoDataModel setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public OBDInfoMenuInfo getCurrentMenu() {
        return currentMenu;
    }

    public DefaultOBDInfoDataModel setCurrentMenu(OBDInfoMenuInfo currentMenu) {
        this.currentMenu = currentMenu;
        return this;
    }

    public List<OBDInfoMenuInfo> getMenuList() {
        return menuList;
    }

    public DefaultOBDInfoDataModel setMenuList(List<OBDInfoMenuInfo> menuList) {
        this.menuList = menuList;
        return this;
    }

    public List<ParameterInfoEntity> getParamList() {
        return paramList;
    }

    public void setParamList(List<ParameterInfoEntity> paramList) {
        this.paramList = paramList;
    }

    /**
     * Assembly mode checks the assembly list, while any other mode, including null, checks the
     * vehicle list; for example, mode null with two vehicle entries and fuel type "" returns false
     * because the fuel type is empty.
     */
    public boolean hasGetEcuList() {
        if (ClientFunctionMode.Assembly.equals(clientFunctionMode)) {
            return getEcuListOnAssembly().size() > 0 && !getFuelType().isEmpty();
        } else {
            return getEcuListOnVehicle().size() > 0 && !getFuelType().isEmpty();
        }
    }
}
