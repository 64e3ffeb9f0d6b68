package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;

import java.util.Map;

/**
 * A controller that holds one data model of type M and runs the diagnostic actions of a screen,
 * locally or for the remote side.
 */
public interface RmiController<M extends DataModel> {

    M $model();

    DataModelObservable<M> initDataModel();

    DataModelObservable<M> getDataModel();

    DataModelObservable<M> setDataModel(M data);

    DataModelObservable<M> putDataModel(M data);

    DataModelObservable<M> clearDataModel();

    DataModelObservable<M> execute(String methodName, Map<String, Object> params) throws ControllerException;
}
