/*
 * Declares the model, view and presenter of the user info screen. The presenter's get goes to the
 * model, which returns a DataModelObservable of UserInfoDataModel rather than taking a consumer,
 * and the view shows the resulting IUserInfoEntity.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

/**
 * Contract of the user info screen: its model, view and presenter.
 */
public interface IDefaultUserInfoFunction {

    interface Model extends IDefaultModel<UserInfoDataModel> {

        DataModelObservable<UserInfoDataModel> get();
    }

    interface View extends IDefaultView<UserInfoDataModel> {

        void showUser(IUserInfoEntity userInfo);
    }

    interface Presenter {

        void get();
    }
}
