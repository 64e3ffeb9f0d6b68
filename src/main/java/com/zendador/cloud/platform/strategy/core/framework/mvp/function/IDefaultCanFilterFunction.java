/*
 * Declares the CAN filter screen as Model, View and Presenter over CanFilterSettingsInfoEntity
 * records. Model calls report a CanFilterDataModel to their consumer, while View.onShowCanFilters
 * takes the bare entity list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;

import java.util.List;

/**
 * Contract of the CAN filter screen: its model, view and presenter.
 */
public interface IDefaultCanFilterFunction {

    interface Model extends IDefaultModel<CanFilterDataModel> {

        void delete(List<CanFilterSettingsInfoEntity> filterSettingsInfoes, ExecuteConsumer<CanFilterDataModel> consumer);

        void list(ExecuteConsumer<CanFilterDataModel> consumer);

        void saveOrUpdate(CanFilterSettingsInfoEntity filterSettingsInfoEntity, ExecuteConsumer<CanFilterDataModel> consumer);

        /**
         * canIds is a single String, not a list. The presenter's setActive names its second flag
         * isEnter where this one says active; the two line up by position.
         */
        void setActive(String canIds, boolean active, boolean isActive, ExecuteConsumer<CanFilterDataModel> consumer);
    }

    interface View extends IDefaultView<CanFilterDataModel> {

        void onShowCanFilters(List<CanFilterSettingsInfoEntity> entities);
    }

    interface Presenter {

        void delete(List<CanFilterSettingsInfoEntity> list);

        /**
         * Presenter.save corresponds to Model.saveOrUpdate.
         */
        void save(CanFilterSettingsInfoEntity entity);
        void list();

        void setActive(String canIds, boolean isEnter, boolean isActive);
    }
}
