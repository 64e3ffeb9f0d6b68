/*
 * Drives the variance management menu through a controller injected as
 * varianceManagementController. Loading menu items, forwarding to a named view, and submitting or
 * checking out a VarianceInfoEntity each return the controller's DataModelObservable of
 * MenuInfoDataModel without running it. The caller subscribes or executes as needed. All four
 * calls go through getController, which returns the concrete controller type.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.variance.RmiVarianceManagementController;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IVarianceManagerFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultVarianceManagementModeImpl extends DefaultModel<MenuInfoDataModel> implements IVarianceManagerFunction.Model {

    @ControllerInject(name = "varianceManagementController")
    public RmiVarianceManagementController controller;

    public DefaultVarianceManagementModeImpl(Context context) {
        super(context);
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> initMenuInfos() {
        return getController().loadMenuInfos();
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> forward(String viewName) {
        // The view name is passed unchanged to forwardMenuItem.
        return getController().forwardMenuItem(viewName);
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> submit(VarianceInfoEntity varianceInfoEntity) {
        // Submit and check out take the same record type and differ only in which controller call
        // receives it.
        return getController().submit(varianceInfoEntity);
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> checkOut(VarianceInfoEntity varianceInfoEntity) {
        return getController().checkOut(varianceInfoEntity);
    }

    @Override
    public RmiVarianceManagementController getController() {
        return controller;
    }
}
