/*
 * Gives the presenter the OBD info screen operations (loading the ECU list, switching the device
 * type, loading the menu and a chosen module). Each returns the injected controller's
 * DataModelObservable, and this class adds no state or logic of its own.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOBDInfoModel extends DefaultModel<DefaultOBDInfoDataModel>
    implements IDefaultOBDInfoFunction.Model{

    @ControllerInject(name = "obdInfoController")
    protected RmiDefaultOBDInfoController controller;

    public DefaultOBDInfoModel(Context context) {
        super(context);
    }

    @Override
    public RmiDefaultOBDInfoController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        return getController().initEcuList();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        return getController().switchDevice(deviceType);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return getController().loadMenuList();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo module) {
        return getController().loadModule(module);
    }

}
