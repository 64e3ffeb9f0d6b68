/*
 * Declares the controller contract for basic information, adding a refresh operation that yields
 * an observable basic-info model on top of what the inherited remote controller contract requires.
 */
package com.privobex.fawjf.sdk.framework.controller.basic;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

public interface BasicInfoController extends RmiBasicInfoController {

    /**
     * 刷新基础信息, 双向访问
     *
     * @return DataModelObservable<BasicInfoDataModel>
     */
    DataModelObservable<BasicInfoDataModel> refreshBasic();
}
