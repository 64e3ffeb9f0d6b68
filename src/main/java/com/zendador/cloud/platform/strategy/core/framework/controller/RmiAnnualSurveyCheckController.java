/*
 * Declares the calls of "annualSurveyCheckController": check returns the report model as a
 * DataModelObservable, while subjectCheckStatus exposes a separate MutableObservable of CheckEvent
 * values.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;

/**
 * Calls of the controller registered as "annualSurveyCheckController"; it holds a AnnualSurveyReportDataModel.
 */
public interface RmiAnnualSurveyCheckController extends RmiController<AnnualSurveyReportDataModel> {

    String ControllerName = "annualSurveyCheckController";

    DataModelObservable<AnnualSurveyReportDataModel> check();

    /**
     * Check events travel on this observable, separate from the report model that check() yields.
     */
    MutableObservable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus();
}
