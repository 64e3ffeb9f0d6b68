/*
 * Backs an item detail screen by forwarding the detail request, keyed by a long id, to the
 * controller injected as "repositoryController", which delivers a RepositoryDataModel to the
 * consumer.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryItemDetailFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultRepositoryItemDetailModelImpl extends DefaultModel<RepositoryDataModel> implements IDefaultRepositoryItemDetailFunction.Model {

    /**
     * Package-private, and it uses the same injection name as the home page model's controller
     * field.
     */
    @ControllerInject(name = "repositoryController")
    RmiRepositoryController controller;

    public DefaultRepositoryItemDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryDataModel> getController() {
        return controller;
    }



    @Override
    public void addRecentlyRecord(int id, ExecuteConsumer<RepositoryNewDataModel> consumer) {

    }

    /**
     * The consumer and the id go to getDetailById unchanged and in the same order.
     */
    @Override
    public void getDetailData(ExecuteConsumer<RepositoryDataModel> consumer,long id) {
        controller.getDetailById(consumer,id);
    }
}
