package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;

public interface RmiAnnualSurveyCheckController extends RmiController<AnnualSurveyReportDataModel> {

    String ControllerName = "annualSurveyCheckController";

}
