/*
 * Serves the variance common screen by passing requests to a controller injected as
 * varianceCommonController. Reading by VarianceCommonType and updating a single
 * VarianceInfoBaseEntity both return the controller's DataModelObservable unchanged. Execution is
 * left to the caller.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.technician.framework.controller.variance.RmiVarianceCommonController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IVarianceCommonFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultVarianceCommonModeImpl extends DefaultModel<VarianceCommonDataModel> implements IVarianceCommonFunction.Model {

    @ControllerInject(name = "varianceCommonController")
    public RmiVarianceCommonController controller;

    public DefaultVarianceCommonModeImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<VarianceCommonDataModel> getController() {
        return controller;
    }

    @Override
    public DataModelObservable<VarianceCommonDataModel> getCommonFromECU(VarianceCommonType type) {
        // This method only forwards the type to readCommon; it does no reading of its own, despite
        // the interface name mentioning the ECU.
        return controller.readCommon(type);
    }

    @Override
    public DataModelObservable<VarianceCommonDataModel> updateVarianceDao(VarianceInfoBaseEntity item) {
        // Forwards the edited item to the controller's update. Nothing is stored here.
        return controller.update(item);
    }
}
