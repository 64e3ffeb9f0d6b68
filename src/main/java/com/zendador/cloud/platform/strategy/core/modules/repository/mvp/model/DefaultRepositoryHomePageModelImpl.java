/*
 * Serves a repository home page by passing each data request to the injected repository
 * controller, which reports back by calling the given ExecuteConsumer with a RepositoryDataModel.
 * The class declares no state of its own apart from that controller. It does not change any
 * request on the way through, so the presenter sees exactly what the controller delivers.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryHomePageFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultRepositoryHomePageModelImpl extends DefaultModel<RepositoryDataModel> implements IDefaultRepositoryHomePageFunction.Model {

    /**
     * Nothing in this class assigns this field; it is marked for ControllerInject under the name
     * "repositoryController", and every method below dereferences it.
     */
    @ControllerInject(name = "repositoryController")
    protected RmiRepositoryController controller;

    public DefaultRepositoryHomePageModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryDataModel> getController() {
        return controller;
    }


    @Override
    public void getCategory(ExecuteConsumer<RepositoryDataModel> consumer) {
        controller.getCategory(consumer);
    }

    @Override
    public void initData(ExecuteConsumer<RepositoryDataModel> consumer) {
        controller.initData(consumer);
    }

    @Override
    public void searchData(ExecuteConsumer<RepositoryDataModel> consumer, String phenomenon, String phenomenonIds) {
        controller.searchData(consumer, phenomenon, phenomenonIds);
    }

    @Override
    public void getCommonPhenomon(ExecuteConsumer<RepositoryDataModel> consumer) {
        // The interface method getCommonPhenomon maps onto the controller's getCommonPhonemon; the
        // two spellings differ, so keep each as it is when renaming.
        controller.getCommonPhonemon(consumer);
    }
}
