/*
 * Model of the basic info screen. readBasicInfo asks the injected controller for its read task and
 * runs it, and the BasicInfoDataModel result goes to the caller's consumer rather than being
 * returned. The controller reference comes through the ControllerInject annotation, not from the
 * constructor, and getController hands back that same field.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Reads the ECU basic info through "productBasicInfoController".
 */
public class DefaultBasicInfoModelImpl extends DefaultModel<BasicInfoDataModel>
        implements IDefaultBasicInfoFunction.Model {

    /**
     * Filled by name through ControllerInject, and no code in this class writes it, so each call
     * below depends on that injection having taken place.
     */
    @ControllerInject(name = "productBasicInfoController")
    protected RmiBasicInfoController controller;

    public DefaultBasicInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiBasicInfoController getController() {
        return controller;
    }

    @Override
    public void readBasicInfo(ExecuteConsumer<BasicInfoDataModel> consumer) {
        // Returns nothing: whatever the controller's read produces reaches the caller only through
        // the consumer passed to execute.
        getController().readBasicInfo().execute(consumer);
    }
}
