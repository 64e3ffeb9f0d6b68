/*
 * Connects the DPF screen to the injected DPF controller. Every method hands its work to that
 * controller without changing arguments or results. All methods except recording return the
 * controller's observable without executing it, so the caller chooses when it runs and which
 * consumer receives the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDpfFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultDpfModelImpl extends DefaultModel<DpfDataModel>
        implements IDefaultDpfFunction.Model {

    @ControllerInject(name = "dpfController")
    protected RmiDpfController controller;      //  数据获取控制器（MVC）

    public DefaultDpfModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDpfController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<DpfDataModel> readDpfTestInfo() {
        return getController().readDpfTestInfo();
    }

    @Override
    public DataModelObservable<DpfDataModel> readDtc() {
        return getController().readDtc();
    }

    @Override
    public DataModelObservable<DpfDataModel> startTest(int sid, DynamicInfoEntity entity) {
        return getController().startTest(sid, entity);
    }

    @Override
    public DataModelObservable<DpfDataModel> getNotification() {
        return getController().getNotification();
    }

    @Override
    public DataModelObservable<DpfDataModel> setNotificationCallback(int function, String callback) {
        return getController().setNotificationCallback(function, callback);
    }

    /**
     * The isFinish flag passes through to the controller's stop call.
     */
    @Override
    public DataModelObservable<DpfDataModel> stopDataStream(boolean isFinish) {
        return getController().stop(isFinish);
    }

    /**
     * Reading the data stream maps to the controller's start call.
     */
    @Override
    public DataModelObservable<DpfDataModel> readDataStream() {
        return getController().start();
    }

    /**
     * This is the only method here that executes at once, and it delivers a
     * ParameterMonitorDataModel, not a DpfDataModel.
     */
    @Override
    public void recording(ExecuteConsumer<ParameterMonitorDataModel> result) {
        getController().recording().execute(result);
    }
}
