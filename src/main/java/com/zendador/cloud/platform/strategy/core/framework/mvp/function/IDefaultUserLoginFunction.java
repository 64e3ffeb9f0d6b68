/*
 * Declares the model, view and presenter of the user login screen. The model's login and security
 * role check each return a DataModelObservable of UserInfoDataModel. The presenter offers more
 * entry points than the model: plain, forced and offline login, loading login info and the role
 * check, while the view reports success and can fill in a LoginInfoEntity.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

/**
 * Contract of the user login screen: its model, view and presenter.
 */
public interface IDefaultUserLoginFunction {

    interface Model extends IDefaultModel<UserInfoDataModel> {

        DataModelObservable<UserInfoDataModel> checkSecurityRole();

        DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfo);
    }

    interface View extends IDefaultView<UserInfoDataModel> {

        void onLoginSuccess();

        void onShowLoginInfo(LoginInfoEntity loginInfo);
    }

    interface Presenter {

        void login(LoginInfoEntity loginInfo);
        void checkSecurityRole();

        void forceLogin(LoginInfoEntity loginInfo);

        void loadLoginInfo();

        void offlineLogin(LoginInfoEntity loginInfo);
    }
}
