/*
 * Carries the state of a vehicle diagnosis on top of OneKeyDiagnoseDataModel. That state covers
 * the selected menu and menu list, vehicle identity (VIN, series, model), order number, diagnosis
 * parameters, technician, diagnosis type, and the connection box's link type and device type. Most
 * accessors are plain. setSeries resets the model when the series changes, setDiagnoseParams
 * ignores null, and getMenuList never returns null.
 */
package com.privobex.fawjf.ids.framework.datamodel;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.ArrayList;
import java.util.List;

public class VehicleDiagnoseDataModel extends OneKeyDiagnoseDataModel {
    @GsonIgnore
    private List<MenuInfo<DetectionMenuData>> menuList;
    private MenuInfo<DetectionMenuData> selectMenu;
    private String vin; //vin码
    private String orderNumber; // 订单编号

    private String params;//诊断参数
    private String technicianId;//技师id
    /**
     * Starts at 1 and is protected, so subclasses can read or preset it directly.
     */
    protected int diagnoseType = 1;//诊断类型

    private CarBoxConnectType carBoxConnectType;//车辆连接盒连接方式
    protected CarBoxDeviceType currentDeviceType;//当前车辆连接盒类型

    private boolean isConnect = false;

    /**
     * Defaults to false until setHasOneKey is called.
     */
    protected boolean hasOneKey = false;//是否包含一键检查菜单

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public boolean isHasOneKey() {
        return hasOneKey;
    }

    public void setHasOneKey(boolean hasOneKey) {
        this.hasOneKey = hasOneKey;
    }
    private String series;//车辆车系名称
    private String model;//车辆车型名称

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        // A changed series clears the model, since a model belongs to its series. For example, "A"
        // then "B" leaves model null, while setting "A" again keeps the model. When no series was
        // set yet, any call (even null) also clears the model.
        if (this.series == null || !this.series.equals(series)) {
            this.series = series;
            setModel(null);
        }
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        // The net effect is the same as a plain assignment: the value is only skipped when it
        // already equals the current one.
        if (this.model == null || !this.model.equals(model)) {
            this.model = model;
        }
    }

    public CarBoxConnectType getCarBoxConnectType() {
        return carBoxConnectType;
    }

    public void setCarBoxConnectType(CarBoxConnectType carBoxConnectType) {
        this.carBoxConnectType = carBoxConnectType;
    }

    public List<MenuInfo<DetectionMenuData>> getMenuList() {
        // When no list was set, each call returns a new empty list, so items added to it are not
        // kept on the model.
        return menuList == null ? new ArrayList<>() : menuList;
    }

    public void setMenuList(List<MenuInfo<DetectionMenuData>> menuList) {
        this.menuList = menuList;
    }

    public MenuInfo<DetectionMenuData> getSelectMenu() {
        return selectMenu;
    }

    public void setSelectMenu(MenuInfo<DetectionMenuData> selectMenu) {
        this.selectMenu = selectMenu;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDiagnoseParams() {
        return params;
    }

    public void setDiagnoseParams(String params) {
        // Null is ignored, so once parameters are set this setter cannot clear them. An equal
        // value is also a no-op.
        if (params != null && !params.equals(this.params)) {
            this.params = params;
        }
    }

    public String getTechnicianId() {
        return technicianId;
    }

    public void setTechnicianId(String technicianId) {
        this.technicianId = technicianId;
    }

    public int getDiagnoseType() {
        return diagnoseType;
    }

    public void setDiagnoseType(int diagnoseType) {
        this.diagnoseType = diagnoseType;
    }

    /**
     * Reads the protected currentDeviceType field, which subclasses may also set directly.
     */
    public CarBoxDeviceType getCarBoxDeviceType() {
        return currentDeviceType;
    }

    public void setCarBoxDeviceType(CarBoxDeviceType deviceType) {
        this.currentDeviceType = deviceType;
    }

}
