/*
 * Declares the model, view and presenter contracts for showing the detail of one knowledge entry.
 * The presenter asks the model for the detail data and to add a recently viewed record. Results
 * come back through ExecuteConsumer callbacks. The view then reads the detail from the repository
 * controller instead of receiving it as an argument.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;

/**
 * The detail of a knowledge entry.
 */
public interface IDefaultRepositoryItemDetailFunction {

    interface Model extends IDefaultModel<RepositoryDataModel> {
        void addRecentlyRecord(int id, ExecuteConsumer<RepositoryNewDataModel> consumer);

        /**
         * The consumer comes before the id here, the reverse of the order in addRecentlyRecord,
         * which also takes an int id where this takes a long.
         */
        void getDetailData(ExecuteConsumer<RepositoryDataModel> consumer,long id);
    }

    interface View extends IDefaultView<RepositoryDataModel> {
        /**
         * Shows the detail that the repository controller holds now.
         */
        void setDetail();

    }

    interface Presenter {
        void addRecentlyRecord(int knowledgeId);

        void getDetailData();
    }
}
