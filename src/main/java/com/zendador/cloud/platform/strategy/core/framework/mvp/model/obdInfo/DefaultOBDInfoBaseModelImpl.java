/*
 * Exposes the OBD info base operations to the presenter by passing each call straight to the
 * injected controller and returning its DataModelObservable unchanged; nothing here keeps or
 * transforms state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultOBDInfoBaseModelImpl extends DefaultModel<DefaultOBDInfoBaseDataModel>
        implements IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoBaseDataModel> {

    @ControllerInject(name = "obdInfoBaseController")
    protected RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> controller;

    public DefaultOBDInfoBaseModelImpl(Context context) {
        super(context);
    }

    /**
     * Every method goes through getController() rather than the field, so a subclass that
     * overrides getController() redirects all calls.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> read() {
        return getController().read();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> cleanOrReset() {
        return getController().cleanOrReset();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFuelType(String fuelType) {
        return getController().setFuelType(fuelType);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setClassify(String classify) {
        return getController().setClassify(classify);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList() {
        return getController().getRowParamList();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        return getController().setMonitorParamList(monitorParamList);
    }

    /**
     * Returns the injected field as it is; this is the single place the methods here read the
     * controller from.
     */
    @Override
    public RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> getController() {
        return controller;
    }
}
