/*
 * Declares the new knowledge repository operations. Each method delivers its result to the given
 * ExecuteConsumer as a RepositoryNewDataModel instead of returning it. The controller's model type
 * is the same RepositoryNewDataModel, which the detail view holder reads back through $model().
 * Unlike the search methods, the vehicle filter and record methods take the consumer last.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.controller;

import android.content.Context;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * Controller of the new knowledge repository: search, vehicle filters, tags, recently viewed entries and detail.
 */
public interface RmiRepositoryNewController extends RmiController<RepositoryNewDataModel> {
    void searchRepositoryData(Context context, ExecuteConsumer<RepositoryNewDataModel> consumer, KnowledgeNewListRequestEntity entity);

    void searchRecentlyData(ExecuteConsumer<RepositoryNewDataModel> consumer, String keyWord, int page);

    void searchByBrand(ExecuteConsumer<RepositoryNewDataModel> consumer);

    /**
     * Series are requested for one brand, and models for a brand code and a series code, so the
     * vehicle filters narrow in that order.
     */
    void searchBySeries(String brandId, ExecuteConsumer<RepositoryNewDataModel> consumer);

    void searchByModel(String brandCode, String seriesCode, ExecuteConsumer<RepositoryNewDataModel> consumer);

    void getTagData(ExecuteConsumer<RepositoryNewDataModel> consumer);

    /**
     * Records an entry as recently viewed, by its id.
     */
    void addRecentlyRecord(long id, ExecuteConsumer<RepositoryNewDataModel> consumer);

    void clearRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer);

    void getDetailData(ExecuteConsumer<RepositoryNewDataModel> consumer, long id);
}
