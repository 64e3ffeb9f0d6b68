/*
 * Extends the detection page menu controller with three requests: opening a menu item by its view
 * name, and submitting or checking out a VarianceInfoEntity. Each answers with an observable of
 * MenuInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

/**
 * Variance management menu: menu pages of the connected ECU, submitting and checking out the
 * variance record.
 */
public interface RmiVarianceManagementController extends RmiDetectionPageMenuController {

    /**
     * Key this controller is looked up by.
     */
    String ControllerName = "varianceManagementController";

    DataModelObservable<MenuInfoDataModel> forwardMenuItem(String viewName);

    /**
     * submit and checkOut take the same entity type.
     */
    DataModelObservable<MenuInfoDataModel> submit(VarianceInfoEntity varianceInfoEntity);

    DataModelObservable<MenuInfoDataModel> checkOut(VarianceInfoEntity varianceInfoEntity);
}
