/*
 * Model for the advance detection step, with three operations. Vehicle verification goes to the
 * VHG connect controller, and its result is wrapped into this model's own data model. Location
 * checks and extended vehicle info are delegated unchanged to the advance detection controller.
 * That controller is injected by name, and getController fetches it from the registry when
 * injection has left it null.
 */
package com.privobex.fawjf.sdk.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.vhg.technician.framework.controller.RmiVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.framework.controller.RmiAdvanceDetectionController;
import com.privobex.fawjf.sdk.framework.datamodel.AdvanceDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IAdvanceDetectionFunction;

public class AdvanceDetectionModelImpl extends DefaultModel<AdvanceDataModel> implements IAdvanceDetectionFunction.Model {

    /**
     * Injected by name. It can still be null, which is why getController falls back to a registry
     * lookup.
     */
    @ControllerInject(name = "advanceDetectionController")
    private RmiAdvanceDetectionController controller;

    @ControllerInject(name = "vhgConnectController")
    private RmiVHGConnectController connectController;

    public AdvanceDetectionModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiAdvanceDetectionController getController(){
        // The lookup result is cached in the field, so the registry is queried at most once while
        // the lookup keeps returning non-null.
        if (controller == null){
            controller = (RmiAdvanceDetectionController) ControllerSupportWrapper.getController("advanceDetectionController");
        }
        return controller;
    }

    @Override
    public DataModelObservable<AdvanceDataModel> verifyVehicle(final String vehicleCode) {
        // Turns the callback into an observable. When verification answers, the vehicle entity and
        // the whole connect result are copied onto this model's data model, and that data model is
        // emitted. The connect controller is used straight from injection, with no fallback
        // lookup.
        return DataModelObservable.put(emitter -> {
            //车型合法性校验接口
            connectController.verifyVehicle(vehicleCode).execute((ExecuteConsumer<VHGConnectDataModel>) dataModel -> {
                AdvanceDataModel dataModel1 = AdvanceDetectionModelImpl.this.getDataModel();
                dataModel1.setVehicleEntity(dataModel.getVehicleEntity());
                dataModel1.setResult(dataModel);
                emitter.onNext(dataModel1);
            });
        });
    }

    @Override
    public DataModelObservable<AdvanceDataModel> verifyLocation() {
        //校验定位
        return getController().verifyLocation();
    }

    @Override
    public DataModelObservable<AdvanceDataModel> getVehicleExtendInfo() {
        //车型基础信息（拓展参数）
        return getController().getVehicleExtendInfo();
    }
}
