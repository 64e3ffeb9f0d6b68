/*
 * Model, view and presenter contracts of the offline-times request. The model returns an
 * observable of ClientUserInfoDataModel, the view is typed to that same model, and the presenter
 * call returns nothing.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;

/**
 * Applying for more offline use times of a technician account.
 */
public interface IDefaultApplyOfflineTimesFunction {

    interface Model extends IDefaultModel<ClientUserInfoDataModel> {
        DataModelObservable<ClientUserInfoDataModel> applyOfflineTimes(String username, int applyCount);
    }

    interface View extends IDefaultView<ClientUserInfoDataModel> {
    }

    interface Presenter {
        /**
         * Takes a user string and a count, like the model's applyOfflineTimes, under the names
         * userId and offlineTimes.
         */
        void applyOfflineTimes(String userId, int offlineTimes);
    }
}
