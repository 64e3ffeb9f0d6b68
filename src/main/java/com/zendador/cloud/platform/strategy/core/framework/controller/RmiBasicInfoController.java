package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

/**
 * Calls of the controller registered as "productBasicInfoController"; it holds a BasicInfoDataModel.
 */
public interface RmiBasicInfoController extends RmiController<BasicInfoDataModel> {

    String ControllerName = "productBasicInfoController";

    DataModelObservable<BasicInfoDataModel> readBasicInfo();
}
