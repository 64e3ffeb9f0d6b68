/*
 * Declares the model-list controller. Its one call, getModelInfo, has the same name and keyword
 * parameter as IAuxModelInfoAction.getModelInfo, but it returns a DataModelObservable of
 * DefaultAuxModelInfoListDataModel instead of a ResponseResult.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * Operations of the controller registered as "auxModelInfoListController".
 */
public interface RmiAuxModelInfoListController extends RmiController<DefaultAuxModelInfoListDataModel> {

    String ControllerName = "auxModelInfoListController";

    DataModelObservable<DefaultAuxModelInfoListDataModel> getModelInfo(String keyword);
}
