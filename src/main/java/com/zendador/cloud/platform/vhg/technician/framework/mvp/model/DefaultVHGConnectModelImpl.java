/*
 * Model for the VHG connect flow that passes a connect request for a VIN to an injected connect
 * controller and hands that same controller to the DefaultModel base.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.vhg.technician.framework.controller.RmiVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGConnectFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultVHGConnectModelImpl
        extends DefaultModel<VHGConnectDataModel>
        implements IDefaultVHGConnectFunction.Model {

    /**
     * Set by the ControllerInject annotation under the name vhgConnectController, not by the
     * constructor, so it stays null until injection has run.
     */
    @ControllerInject(name = "vhgConnectController")
    private RmiVHGConnectController controller;

    public DefaultVHGConnectModelImpl(Context context) {
        super(context);
    }

    @Override
    public DataModelObservable<VHGConnectDataModel> connectVHG(String vin) {
        // Returns the controller's observable as is; DefaultVHGConnectPresenterImpl adds the
        // scheduler and calls get() on it.
        return controller.connectVHG(vin);
    }

    @Override
    public RmiController<VHGConnectDataModel> getController() {
        return controller;
    }

}
