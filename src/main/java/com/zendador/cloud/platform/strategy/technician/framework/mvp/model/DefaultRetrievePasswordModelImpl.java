/*
 * Provides password retrieval by delegating to a client user info controller injected under the
 * name clientUserInfoController. retrievePassword returns the controller's DataModelObservable
 * directly instead of taking a consumer, so the caller decides when and how to run it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.technician.framework.controller.RmiClientUserInfoController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultRetrievePasswordFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultRetrievePasswordModelImpl extends DefaultModel<ClientUserInfoDataModel> implements IDefaultRetrievePasswordFunction.Model  {

    /**
     * Public and filled by injection. Both methods return or dereference it, so it must be set
     * before either is used.
     */
    @ControllerInject(name = "clientUserInfoController")
    public RmiClientUserInfoController rmiClientUserInfoController;

    public DefaultRetrievePasswordModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<ClientUserInfoDataModel> getController() {
        return rmiClientUserInfoController;
    }

    @Override
    public DataModelObservable<ClientUserInfoDataModel> retrievePassword(String password) {
        return rmiClientUserInfoController.retrievePassword(password);
    }
}
