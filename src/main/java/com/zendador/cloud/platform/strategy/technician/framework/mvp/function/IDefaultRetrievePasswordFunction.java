/*
 * Model, view and presenter contracts of password retrieval. The model returns an observable of
 * ClientUserInfoDataModel for a user name, the view is typed to that same model, and the presenter
 * call returns nothing.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;

/**
 * Retrieving the password of a technician account.
 */
public interface IDefaultRetrievePasswordFunction {

    interface Model extends IDefaultModel<ClientUserInfoDataModel> {
        DataModelObservable<ClientUserInfoDataModel> retrievePassword(String userName);
    }

    interface View extends IDefaultView<ClientUserInfoDataModel> {
    }

    interface Presenter {
        /**
         * The user name is the only input passed on.
         */
        void retrievePassword(String username);
    }
}
