/*
 * Declares the calls of "annualSurveyCarInfoFormController". Every call returns a
 * DataModelObservable over AnnualSurveyCarInfoFormDataModel rather than the model itself.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

/**
 * Calls of the controller registered as "annualSurveyCarInfoFormController"; it holds a AnnualSurveyCarInfoFormDataModel.
 */
public interface RmiAnnualSurveyCarInfoFormController extends RmiController<AnnualSurveyCarInfoFormDataModel> {

    String ControllerName = "annualSurveyCarInfoFormController";

    DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState();

    DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState();

    /**
     * getFuelType and getVinCode take as input the value they are named for, unlike the three
     * calls that take no arguments.
     */
    DataModelObservable<AnnualSurveyCarInfoFormDataModel> getFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType);

    DataModelObservable<AnnualSurveyCarInfoFormDataModel> getVinCode(String vinCode);

    DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI();
}
