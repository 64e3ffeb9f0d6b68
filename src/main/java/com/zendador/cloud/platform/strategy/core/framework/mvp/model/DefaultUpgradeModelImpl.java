/*
 * Passes upgrade work to the controller injected as upgradeController. loadUpdateItems builds an
 * observable from the model's Context. checkUpdate passes the options, the response entity class
 * and a listener. upgrade passes the options, the chosen update info and a consumer. Apart from
 * the injected controller, this class keeps no state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.evvania.update.AbstractUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.update.UpdateInfoEntity;

public class DefaultUpgradeModelImpl extends DefaultModel<UpgradeDataModel> implements IDefaultUpgradeFunction.Model {

    @ControllerInject(name = "upgradeController")
    protected RmiUpgradeController upgradeController;


    public DefaultUpgradeModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiUpgradeController getController() {
        return upgradeController;
    }

    /**
     * Returned without being executed; the caller subscribes to it to get the UpgradeDataModel.
     */
    @Override
    public DataModelObservable<UpgradeDataModel> loadUpdateItems() {
        return getController().loadUpdateItems(getContext());
    }

    /**
     * mapper names the UpdateInfoEntity subclass to use, and results come back through the
     * listener, not a return value.
     */
    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> mapper, AbstractUpdateListener listener) {
        getController().checkUpdate(options, mapper, listener);
    }

    @Override
    public void upgrade(DefaultUpdateOptions $model, UpdateInfoEntity updateInfo, ExecuteConsumer executeConsumer) {
        getController().upgrade($model, updateInfo, executeConsumer);
    }
}
