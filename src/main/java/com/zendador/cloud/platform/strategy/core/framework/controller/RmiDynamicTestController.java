/*
 * Binds the curve-chart test contract to DynamicTestDataModel and adds several calls. These switch
 * the test term by an Integer sid, read test infos, apply settings from a DynamicInfoEntity,
 * return the ControllerDelegate, and get or answer a notification.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Calls of the controller registered as "dynamicTestController"; it holds a DynamicTestDataModel.
 */
public interface RmiDynamicTestController extends RmiCurveChartTestController<DynamicTestDataModel> {

    String ControllerName = "dynamicTestController";

    DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer sid);

    ControllerDelegate getDelegate();

    DataModelObservable<DynamicTestDataModel> getNotification();

    DataModelObservable<DynamicTestDataModel> readTestInfos();

    /**
     * Unlike the DPF variant, which takes a status code and content, this callback takes an action
     * code, an input string and a dismiss flag.
     */
    DataModelObservable<DynamicTestDataModel> setNotificationCallback(int action, String input, boolean isDismissNotification);

    DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity entity);
}
