/*
 * Declares test-template calls on TestTemplateDataModel. Listing, searching and querying a
 * work-condition range answer with a DataModelObservable. The select calls and showToChart return
 * void and give the caller no result to observe.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;

/**
 * Calls of the controller registered as "testTemplateController"; it holds a TestTemplateDataModel.
 */
public interface RmiTestTemplateController extends RmiController<TestTemplateDataModel> {

    String ControllerName = "testTemplateController";

    /**
     * The no-argument form lists parameters without a WorkConditionOption; the overload below
     * takes one.
     */
    DataModelObservable<TestTemplateDataModel> listParameters();

    DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption workConditionOption);

    DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity workCondition);

    DataModelObservable<TestTemplateDataModel> search(String condition);

    void selectAll(Boolean isCheck);

    void selectClassify(String classify);

    void selectCurve(Integer curveId, Boolean isCheck);

    void selectParameter(Integer parameterId, Boolean isCheck);

    /**
     * Takes the selected parameters and curves as single strings rather than id lists, so their
     * encoding is an agreement between caller and implementation.
     */
    void selectTemplate(String templateName, String selectedParameters, String selectedCurves);

    void showToChart(ParameterItemModel parameterItem);
}
