/*
 * Declares the remote controller for vehicle diagnosis setup: configure the device for a vehicle,
 * select a detection menu, check whether the box device is disconnected, and sync configuration
 * list data. Each call returns an observable of VehicleDiagnoseDataModel.
 */
package com.privobex.fawjf.ids.framework.controller;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;

/**
 * 车辆诊断配置控制器
 */
public interface RmiVehicleDiagnoseController extends RmiController<VehicleDiagnoseDataModel> {

    /**
     * Must equal the literal "vehicleDiagnoseController" used by VehicleDiagnoseControllerHandler,
     * or messages and listeners will not share a name.
     */
    String ControllerName = "vehicleDiagnoseController";

    /**
     * 配置设备
     *
     * @param modelCode  车辆型号
     * @param modelYear  车辆年款
     * @param modelMonth 车辆月份
     * @param code       车辆cfgCode
     * @param method     动力类型
     */
    DataModelObservable<VehicleDiagnoseDataModel> config(String modelCode, String modelYear, String modelMonth,
                                                         String code, int method);

    /**
     * 选择菜单
     */
    DataModelObservable<VehicleDiagnoseDataModel> selectMenu(MenuInfo<DetectionMenuData> data);

    /**
     * 检测设备是否断开
     */
    DataModelObservable<VehicleDiagnoseDataModel> checkBoxDevice();

    /**
     * 同步配置列表数据
     */
    DataModelObservable<VehicleDiagnoseDataModel> syncData();

    /**
     * Overload that passes a data model, matching the payload-carrying SyncDataMethod constructor
     * in the handler.
     */
    DataModelObservable<VehicleDiagnoseDataModel> syncData(VehicleDiagnoseDataModel dataModel);

}
