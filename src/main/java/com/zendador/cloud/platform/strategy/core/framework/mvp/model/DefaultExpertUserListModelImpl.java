/*
 * Model of the expert list screen. queryExpertUserList runs the injected controller's
 * queryUserList task and delivers its ExpertUserDataModel to the consumer. The controller comes
 * from ControllerInject under the name expertUserController, and getController returns the same
 * field.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Lists the experts through "expertUserController".
 */
public class DefaultExpertUserListModelImpl extends DefaultModel<ExpertUserDataModel>
        implements IDefaultExpertUserListFunction.Model {

    /**
     * Set by name through the injection annotation; no code in this class writes it.
     */
    @ControllerInject(name = "expertUserController")
    protected RmiExpertUserController controller;

    public DefaultExpertUserListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiExpertUserController getController() {
        return controller;
    }

    @Override
    public void queryExpertUserList(ExecuteConsumer<ExpertUserDataModel> consumer) {
        // Nothing is returned; the list result arrives only through the consumer given to execute.
        getController().queryUserList().execute(consumer);
    }
}
