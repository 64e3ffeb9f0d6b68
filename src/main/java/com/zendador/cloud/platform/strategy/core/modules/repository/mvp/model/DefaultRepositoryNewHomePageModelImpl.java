/*
 * Backs the newer repository home page: each search, recent-record, brand/series/model lookup, tag
 * and clear request goes to the controller injected as "repositoryNewController", and results come
 * back as a RepositoryNewDataModel through the consumer. Only searchRepositoryData also hands over
 * the Android Context that the model received at construction. Arguments are reordered where the
 * controller's signature differs, but none of their values is changed.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultNewRepositoryHomePageFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultRepositoryNewHomePageModelImpl extends DefaultModel<RepositoryNewDataModel> implements  IDefaultNewRepositoryHomePageFunction.Model {

    /**
     * Nothing in this class assigns this field; every forwarding method relies on it having been
     * set under the "repositoryNewController" injection name.
     */
    @ControllerInject(name = "repositoryNewController")
    protected RmiRepositoryNewController controller;

    public DefaultRepositoryNewHomePageModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryNewDataModel> getController() {
        return controller;
    }

    @Override
    public void searchRepositoryData(ExecuteConsumer<RepositoryNewDataModel> consumer,KnowledgeNewListRequestEntity requestEntity) {
        // getContext() supplies the Context given to the constructor, and it goes first, ahead of
        // the consumer and the request entity.
        controller.searchRepositoryData(getContext(),consumer,requestEntity);
    }

    @Override
    public void searchData(String keyWoid, ExecuteConsumer<RepositoryNewDataModel> consumer) {

    }

    @Override
    public void searchRecentlyData(ExecuteConsumer<RepositoryNewDataModel> consumer, String keyWord, int pageNumber) {
        // The keyword and page number are forwarded as given, with no paging arithmetic done here.
        controller.searchRecentlyData(consumer, keyWord, pageNumber);
    }

    @Override
    public void searchByBrand(String keyWord,ExecuteConsumer<RepositoryNewDataModel> consumer) {
        // The keyWord parameter is not passed on; the controller call takes only the consumer.
        controller.searchByBrand(consumer);
    }

    @Override
    public void searchBySeries(String code,ExecuteConsumer<RepositoryNewDataModel> consumer) {
        // The controller takes the code first and the consumer second, the reverse of this
        // method's order.
        controller.searchBySeries(code,consumer);
    }

    @Override
    public void searchByModel(String brandCode, String seriesCode,ExecuteConsumer<RepositoryNewDataModel> consumer) {
        // Both codes are forwarded in the order brand, then series, followed by the consumer.
        controller.searchByModel(brandCode,seriesCode,consumer);
    }

    @Override
    public void getTagData(ExecuteConsumer<RepositoryNewDataModel> consumer) {
        controller.getTagData(consumer);
    }

    @Override
    public void clearRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer) {
       // The result of the clear request reaches the caller only through the consumer.
       controller.clearRecentlyRecord(consumer);
    }
}
