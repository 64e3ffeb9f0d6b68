/*
 * Model of the parameter template edit screen. It exposes the injected edit controller and
 * overrides initDataModel so that it reuses the data model the base model already holds instead of
 * building a new one. The template chosen earlier therefore stays in place when this model is set
 * up; no read or write method is added here.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateEditFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Reads the template being edited from "parameterTemplateEditController".
 */
public class DefaultParameterTemplateEditModelImpl extends DefaultModel<ParameterTemplateEditDataModel>
        implements IDefaultParameterTemplateEditFunction.Model {

    /**
     * Injected by name through ControllerInject; nothing here assigns it.
     */
    @ControllerInject(name = "parameterTemplateEditController")
    protected RmiParameterTemplateEditController controller;

    public DefaultParameterTemplateEditModelImpl(Context context) {
        super(context);
    }

    /**
     * The template that the list put into the controller's model stays: no new model is created.
     */
    @Override
    public ParameterTemplateEditDataModel initDataModel() {
        // Nothing is created here, so the result is exactly what the base model already holds at
        // this point.
        return super.getDataModel();
    }

    @Override
    public RmiParameterTemplateEditController getController() {
        return controller;
    }
}
