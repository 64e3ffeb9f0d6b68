/*
 * Gives the user-info screen its data by delegating to the controller injected under the name
 * loginController. The login model below uses the same injection name.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserInfoFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultUserInfoModelImpl extends DefaultModel<UserInfoDataModel> implements IDefaultUserInfoFunction.Model {


    /**
     * Null until injection completes, and both get and setDataModel dereference it.
     */
    @ControllerInject(name = "loginController")
    protected RmiUserInfoController controller;

    public DefaultUserInfoModelImpl(Context context) {
        super(context);
    }

    /**
     * Returns the controller's observable without executing it; the caller runs it to receive the
     * UserInfoDataModel.
     */
    @Override
    public DataModelObservable<UserInfoDataModel> get() {
        return getController().get();
    }

    @Override
    public RmiUserInfoController getController() {
        return controller;
    }

    @Override
    public UserInfoDataModel initDataModel() {
        return super.initDataModel();
    }

    @Override
    public UserInfoDataModel setDataModel(UserInfoDataModel dataModel) {
        return getController().$model();
    }
}
