/*
 * Backs the login screen. login passes the login info to the controller injected as
 * loginController. checkSecurityRole fetches the user's role through the same controller and then
 * decides whether login may go ahead. It reports the outcome through the model's successful flag
 * and message, not through an error.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.dao.RoleUserPermissionTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObserver;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserLoginFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultUserLoginModelImpl extends DefaultModel<UserInfoDataModel> implements IDefaultUserLoginFunction.Model {


    @ControllerInject(name = "loginController")
    protected RmiUserInfoController controller;

    public DefaultUserLoginModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiUserInfoController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfo) {
        return getController().login(loginInfo);
    }

    @Override
    public DataModelObservable<UserInfoDataModel> checkSecurityRole() {
        // The outer observable emits only after the getUserRole request delivers a model to
        // accept; if it never does, nothing is emitted here.
        return DataModelObservable
                .put(emitter -> getController().getUserRole().execute(new DataModelObserver<UserInfoDataModel>() {
                    @Override
                    public void accept(UserInfoDataModel $model) {
                        // Success is the default. It is set to false, with a localized
                        // contact-the-administrator message, only when the client config enables
                        // security roles and the permission table reports no security permissions.
                        // With roles disabled, the table is never checked.
                        $model.setSuccessful(Boolean.TRUE);
                        if (BoxClientConfig.getInstance().isEnabledSecurityRole()) {
                            if (!RoleUserPermissionTableDao.get().hasSecurityPermissions()) {
                                $model.setSuccessful(Boolean.FALSE);
                                $model.setMessage(getContext().getString(R.string.user_info_tips_please_contact_the_administrator_assign_permissions));
                            }
                        }

                        // The model is emitted in both outcomes, so subscribers have to read the
                        // successful flag to tell them apart.
                        emitter.onNext($model);
                    }
                }));
    }
}
