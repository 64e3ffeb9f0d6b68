/*
 * Each operation asks the injected controller for a pending task and runs it with the caller's
 * consumer, so results come back as the form data model through that consumer. Apart from the
 * controller, the model holds no state of its own, and the methods can be called in any order as
 * far as this class goes.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCarInfoFormFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAnnualSurveyCarInfoFormModelImpl extends DefaultModel<AnnualSurveyCarInfoFormDataModel>
        implements IDefaultAnnualSurveyCarInfoFormFunction.Model {

    /**
     * Injected by name; the field stays null until injection runs, so every method here depends on
     * it.
     */
    @ControllerInject(name = "annualSurveyCarInfoFormController")
    protected RmiAnnualSurveyCarInfoFormController controller;

    public DefaultAnnualSurveyCarInfoFormModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiAnnualSurveyCarInfoFormController getController() {
        return controller;
    }

    @Override
    public void updateUI(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController()
                .updateUI()
                .execute(consumer);
    }

    @Override
    public void checkEcuConnectState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController()
                .checkEcuConnectState()
                .execute(consumer);
    }

    /**
     * checkEngineState is served by the controller's getEngineState task.
     */
    @Override
    public void checkEngineState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController()
                .getEngineState()
                .execute(consumer);
    }

    /**
     * The fuel type is handed to the controller's getFuelType task; any result, including the
     * updated form model, comes back only through the consumer.
     */
    @Override
    public void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType, ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController()
                .getFuelType(fuelType)
                .execute(consumer);
    }

    /**
     * Works like setFuelType: the VIN string goes to getVinCode and the result arrives through the
     * consumer.
     */
    @Override
    public void setVinCode(String vinCode, ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController().getVinCode(vinCode).execute(consumer);
    }


}
