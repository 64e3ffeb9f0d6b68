package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

public interface RmiAnnualSurveyCarInfoFormController extends RmiController<AnnualSurveyCarInfoFormDataModel> {

    String ControllerName = "annualSurveyCarInfoFormController";

}
