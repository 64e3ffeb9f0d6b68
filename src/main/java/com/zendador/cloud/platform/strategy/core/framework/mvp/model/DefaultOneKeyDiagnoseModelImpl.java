/*
 * Model of the one-key diagnosis. Unlike the consumer-based models, readVehicleDtcInfo hands the
 * controller's DataModelObservable straight back, so the caller decides how and when to subscribe
 * to the vehicle DTC read. The controller is injected by name through ControllerInject, and
 * getController returns it as is.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Reads the DTCs of the whole vehicle through "oneKeyDiagnoseController".
 */
public class DefaultOneKeyDiagnoseModelImpl extends DefaultModel<OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseFunction.Model {

    /**
     * Injected under the name oneKeyDiagnoseController; the constructor does not set it.
     */
    @ControllerInject(name = "oneKeyDiagnoseController")
    protected RmiOneKeyDiagnoseController controller;

    public DefaultOneKeyDiagnoseModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiOneKeyDiagnoseController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        // Passes the controller's observable through unchanged, and this method adds no
        // subscription of its own.
        return getController().readVehicleDtcInfo();
    }
}
