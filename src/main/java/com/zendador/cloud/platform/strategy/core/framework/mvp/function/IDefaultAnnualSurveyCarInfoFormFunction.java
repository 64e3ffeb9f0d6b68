/*
 * Declares the car info form screen as three roles: Model, View and Presenter. Each Model
 * operation reports its outcome by handing an AnnualSurveyCarInfoFormDataModel to an
 * ExecuteConsumer instead of returning it, and View.updateUI accepts that same type. Presenter
 * methods take only user input, such as fuel type and VIN code, and return nothing.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

/**
 * Contract of the annual survey car info form screen: its model, view and presenter.
 */
public interface IDefaultAnnualSurveyCarInfoFormFunction {

    interface Model extends IDefaultModel<AnnualSurveyCarInfoFormDataModel> {

        /**
         * Both state checks take no input. What they find comes back inside the data model given
         * to the consumer.
         */
        void checkEcuConnectState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);

        void checkEngineState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);

        void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType, ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);

        void setVinCode(String vinCode, ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);

        void updateUI(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);
    }

    interface View extends IDefaultView<AnnualSurveyCarInfoFormDataModel> {

        void createUnqualifiedReport();

        void toEcuCheck();

        void updateUI(AnnualSurveyCarInfoFormDataModel dataModel);
    }

    interface Presenter {

        void nextStep();

        void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType);

        void setVinCode(String vinCode);

        void updateUI();
    }
}
