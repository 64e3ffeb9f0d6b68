/*
 * Declares upgrade calls on UpgradeDataModel. checkUpdate reports through an
 * AbstractUpdateListener and upgrade through an ExecuteConsumer, and both return void.
 * loadUpdateItems needs an Android Context and answers with a DataModelObservable.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.content.Context;

import com.evvania.update.AbstractUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.sdk.update.UpdateInfoEntity;

/**
 * Calls of the controller registered as "upgradeController"; it holds a UpgradeDataModel.
 */
public interface RmiUpgradeController extends RmiController<UpgradeDataModel> {

    String ControllerName = "upgradeController";

    /**
     * The class argument is bounded to subclasses of UpdateInfoEntity, the type upgrade later
     * takes as updateInfo.
     */
    void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> type, AbstractUpdateListener listener);

    DataModelObservable<UpgradeDataModel> loadUpdateItems(Context context);

    /**
     * Takes a raw ExecuteConsumer, so the compiler does not check the callback's result type.
     */
    void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity updateInfo, ExecuteConsumer consumer);
}
