/*
 * Controller contract with two requests. The first reads the variance items of one
 * VarianceCommonType, and the second stores one edited VarianceInfoBaseEntity. Each answers with
 * an observable of VarianceCommonDataModel.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;

/**
 * Reads the variance items of one common type from the ECU and stores an edited item.
 */
public interface RmiVarianceCommonController extends RmiController<VarianceCommonDataModel> {

    /**
     * Key this controller is looked up by.
     */
    String ControllerName = "varianceCommonController";

    /**
     * The type selects which group of items is read.
     */
    DataModelObservable<VarianceCommonDataModel> readCommon(VarianceCommonType type);

    DataModelObservable<VarianceCommonDataModel> update(VarianceInfoBaseEntity item);
}
