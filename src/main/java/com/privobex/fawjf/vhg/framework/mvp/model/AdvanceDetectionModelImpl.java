/*
 * Model that passes VIN and location verification straight to an injected controller and returns
 * that controller's VHGConnectDataModel observable untouched; apart from the controller reference
 * it keeps no state of its own.
 */
package com.privobex.fawjf.vhg.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fawjf.vhg.framework.controller.RmiAdvanceDetectionController;
import com.privobex.fawjf.vhg.framework.mvp.function.IAdvanceDetectionFunction;

public class AdvanceDetectionModelImpl extends DefaultModel<VHGConnectDataModel> implements IAdvanceDetectionFunction.Model {

    /**
     * Never assigned in this class; it is set through the ControllerInject annotation under the
     * name vhgConnectController, so every method below relies on that injection having happened
     * first.
     */
    @ControllerInject(name = "vhgConnectController")
    private RmiAdvanceDetectionController controller;

    /**
     * 创建一个新实例 AdvanceDetectionModelImpl.
     *
     * @param context
     */
    public AdvanceDetectionModelImpl(Context context) {
        super(context);
    }

    @Override
    public DataModelObservable<VHGConnectDataModel> verifyVehicle(String vin) {
        return controller.verifyVehicle(vin);
    }

    @Override
    public DataModelObservable<VHGConnectDataModel> verifyLocation() {
        return controller.verifyLocation();
    }

    /**
     * Hands out the same controller instance, letting callers reach controller operations this
     * model does not wrap.
     */
    @Override
    public RmiAdvanceDetectionController getController() {
        return controller;
    }
}
