/*
 * Declares parameter-template calls on ParameterTemplateDataModel. Local and online lists are
 * fetched per ParameterTemplateCategory. Downloading takes a category and a TemplateEntity, while
 * submitting takes a category and a ParameterTemplateItemEntity. Every call answers with a
 * DataModelObservable.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;

import java.util.List;

/**
 * Calls of the controller registered as "parameterTemplateController"; it holds a ParameterTemplateDataModel.
 */
public interface RmiParameterTemplateController extends RmiController<ParameterTemplateDataModel> {

    String ControllerName = "parameterTemplateController";

    /**
     * Takes a list, so several templates go in one call, and unlike the other four calls it is not
     * scoped by a ParameterTemplateCategory.
     */
    DataModelObservable<ParameterTemplateDataModel> deleteTemplates(List<ParameterTemplateItemEntity> templates);

    DataModelObservable<ParameterTemplateDataModel> downloadTemplate(ParameterTemplateCategory category, TemplateEntity item);

    DataModelObservable<ParameterTemplateDataModel> getLocalTemplates(ParameterTemplateCategory category);

    DataModelObservable<ParameterTemplateDataModel> getOnlineTemplates(ParameterTemplateCategory category);

    DataModelObservable<ParameterTemplateDataModel> submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity entity);
}
