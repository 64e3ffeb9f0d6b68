/*
 * Model for reading vehicle battery parameters. It exposes start, recording and stop operations.
 * Each one forwards to the injected CarBatteryParamController and passes that controller's result
 * straight to the caller's consumer, without touching this model's data model.
 */
package com.privobex.fawjf.sdk.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fawjf.sdk.framework.controller.CarBatteryParamController;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.ICarBatteryParamFunction;

/**
 * 车辆电池能参数读取信息
 */
public class CarBatteryParamModelImpl extends DefaultModel<ParamDataModel> implements ICarBatteryParamFunction.Model {

    @ControllerInject(name = "carBatteryParamController")
    protected CarBatteryParamController controller;


    public CarBatteryParamModelImpl(Context context) {
        super(context);
    }

    @Override
    public CarBatteryParamController getController() {
        // Returns the injected field as it is, with no fallback lookup, so every call below
        // depends on injection having happened.
        return controller;
    }


    @Override
    public void startRead(String carTpe, ExecuteConsumer<ParamDataModel> consumer) {
        // The car type string goes through unchanged, and the read result is passed to the
        // consumer.
        getController().startRead(carTpe).execute(consumer);
    }

    @Override
    public void recording(ExecuteConsumer<ParameterMonitorDataModel> consumer) {
        // Recording results come back as the shared ParameterMonitorDataModel, not as this model's
        // ParamDataModel.
        getController().recording().execute(consumer);
    }

    @Override
    public void stopRead(ExecuteConsumer<ParamDataModel> consumer) {
        getController().stopRead().execute(consumer);
    }
}
