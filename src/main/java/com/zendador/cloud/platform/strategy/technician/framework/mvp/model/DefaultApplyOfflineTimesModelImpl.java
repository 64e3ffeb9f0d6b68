/*
 * Forwards a request for more offline times to the injected user-info RMI controller and returns
 * that controller's observable result unchanged. getController hands the same controller to the
 * DefaultModel base.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.technician.framework.controller.RmiClientUserInfoController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultApplyOfflineTimesFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultApplyOfflineTimesModelImpl extends DefaultModel<ClientUserInfoDataModel> implements IDefaultApplyOfflineTimesFunction.Model {

    /**
     * Nothing in this class assigns this field, so it is set only through the ControllerInject
     * annotation. Calling either method before that happens throws a NullPointerException.
     */
    @ControllerInject(name = "clientUserInfoController")
    public RmiClientUserInfoController rmiClientUserInfoController;

    public DefaultApplyOfflineTimesModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return this.rmiClientUserInfoController;
    }

    @Override
    public DataModelObservable<ClientUserInfoDataModel> applyOfflineTimes(String username, int applyCount) {
        return this.rmiClientUserInfoController.applyOfflineTimes(username, applyCount);
    }
}
