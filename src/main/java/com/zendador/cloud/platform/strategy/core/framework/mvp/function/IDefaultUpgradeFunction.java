/*
 * Declares the model, view and presenter of the upgrade screen. Update sources are pairs of
 * DefaultUpdateOptions and an UpdateInfoEntity subclass; the model loads them as an observable,
 * checks one for updates through an AbstractUpdateListener, and upgrades with a chosen
 * UpdateInfoEntity while reporting progress entries to a consumer. The view lists those pairs and
 * can enable or disable its action.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import android.util.Pair;

import com.evvania.update.AbstractUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.List;

/**
 * Contract of the upgrade screen: its model, view and presenter.
 */
public interface IDefaultUpgradeFunction {

    interface Model extends IDefaultModel<UpgradeDataModel> {

        /**
         * Takes the UpdateInfoEntity subtype that is paired with the options in the view's list.
         */
        void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> mapper, AbstractUpdateListener listener);

        DataModelObservable<UpgradeDataModel> loadUpdateItems();

        void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity updateInfo, ExecuteConsumer<UpdateProgressInfoEntity> consumer);
    }

    interface View extends IDefaultView<UpgradeDataModel> {

        void enableAction(boolean isEnabled);

        void setEnableAction(ExecuteConsumer consumer);

        void showUpdateOptionsList(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> updateOptionsList);
    }

    interface Presenter {

        /**
         * The overload below adds a nextAction consumer and names its flag showToastError.
         */
        void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> infoType, boolean isTip);

        void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> infoType, boolean showToastError, ExecuteConsumer<UpgradeDataModel> nextAction);

        void loadUpdateItems();

        /**
         * The overload below adds a completeConsume consumer.
         */
        void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity updateInfo);

        void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity updateInfo, ExecuteConsumer<UpgradeDataModel> completeConsume);
    }
}
