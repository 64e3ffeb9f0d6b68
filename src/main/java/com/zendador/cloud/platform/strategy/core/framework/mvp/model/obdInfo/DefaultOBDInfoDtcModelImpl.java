/*
 * Exposes the OBD DTC operations to the presenter by passing calls to the injected DTC controller
 * and returning its DataModelObservable unchanged. The row-parameter and monitor-list methods are
 * not routed to the controller and return null, so callers must check for null before subscribing.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoDtcFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultOBDInfoDtcModelImpl extends DefaultModel<DefaultOBDInfoDtcDataModel>
        implements IDefaultOBDInfoDtcFunction.Model {

    @ControllerInject(name = "obdInfoDtcController")
    protected RmiDefaultOBDInfoDtcController controller;

    public DefaultOBDInfoDtcModelImpl(Context context) {
        super(context);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> read() {
        return getController().read();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset() {
        return getController().cleanOrReset();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType(String fuelType) {
        return getController().setFuelType(fuelType);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify) {
        return getController().setClassify(classify);
    }

    /**
     * Returns null without contacting the controller.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> getRowParamList() {
        return null;
    }

    /**
     * Ignores its argument and returns null.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        return null;
    }

    @Override
    public RmiDefaultOBDInfoDtcController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType() {
        return getController().initDtcType();
    }

    /**
     * The did string goes to the controller untouched; no check happens here.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String did) {
        return getController().selectDtcItem(did);
    }
}
