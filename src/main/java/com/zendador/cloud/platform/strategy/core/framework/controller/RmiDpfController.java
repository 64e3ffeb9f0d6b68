/*
 * Binds the curve-chart test contract to DpfDataModel, so start, stop, changeTag and recording
 * come from RmiCurveChartTestController. It adds reads of test info, DTCs and parameter info, and
 * a notification getter and callback setter. It also adds startTest, taking a style code and a
 * DynamicInfoEntity, and getDelegate.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

import java.util.List;

/**
 * Calls of the controller registered as "dpfController"; it holds a DpfDataModel.
 */
public interface RmiDpfController extends RmiCurveChartTestController<DpfDataModel> {

    String ControllerName = "dpfController";

    ControllerDelegate getDelegate();

    DataModelObservable<DpfDataModel> getNotification();

    DataModelObservable<DpfDataModel> readDpfTestInfo();

    DataModelObservable<DpfDataModel> readDtc();

    DataModelObservable<DpfDataModel> readParamInfo();

    DataModelObservable<DpfDataModel> setNotificationCallback(int statusCode, String content);

    DataModelObservable<DpfDataModel> startTest(int style, DynamicInfoEntity model);

    /**
     * Overloads the inherited no-argument stop with a boolean flag; both forms stay in the
     * contract.
     */
    DataModelObservable<DpfDataModel> stop(boolean isFinish);

}
