/*
 * Model layer for the location screen: each OBD info request is forwarded to the location info
 * controller, and the controller's DataModelObservable is returned unchanged. The controller field
 * is never assigned in this class and is filled through the @ControllerInject annotation, so every
 * method here depends on that injection having run first.
 */
package com.privobex.fawjf.sdk.ui.activities.location;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultLocationInfoModel extends DefaultModel<DefaultOBDInfoDataModel> implements IDefaultOBDInfoFunction.Model {
    @ControllerInject(name = "locationInfoController")
    private RmiDefaultLocationInfoController controller;

    public DefaultLocationInfoModel(Context context) {
        super(context);
    }

    @Override
    public RmiController<DefaultOBDInfoDataModel> getController() {
        // Returns the same instance the other methods delegate to; the presenter casts this result
        // back to RmiDefaultLocationInfoController.
        return controller;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        return controller.initEcuList();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType switchObject) {
        // The DeviceType is passed through without checks; no work runs until the returned
        // observable is used.
        return controller.switchDevice(switchObject);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return controller.loadMenuList();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo menu) {
        return controller.loadModule(menu);
    }
}
