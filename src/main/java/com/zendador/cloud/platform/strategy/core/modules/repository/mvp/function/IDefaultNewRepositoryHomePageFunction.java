/*
 * Groups the Model, View and Presenter contracts of the new repository home page. The Model takes
 * requests and reports back through ExecuteConsumer with a RepositoryNewDataModel. The View
 * receives either the whole model or the lists taken from it. The Presenter methods take only
 * strings and return nothing, so results reach the screen only through View calls.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchNewHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import java.util.List;

/**
 * The new knowledge repository home page: search, filter by vehicle and tag, recently viewed entries.
 */
public interface IDefaultNewRepositoryHomePageFunction {

    interface Model extends IDefaultModel<RepositoryNewDataModel> {
        void clearRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer);

        void getTagData(ExecuteConsumer<RepositoryNewDataModel> consumer);

        void searchData(String keyWord, ExecuteConsumer<RepositoryNewDataModel> consumer);

        /**
         * Here searchByBrand takes a keyWord, while the controller's searchByBrand takes only the
         * consumer.
         */
        void searchByBrand(String keyWord,ExecuteConsumer<RepositoryNewDataModel> consumer);

        /**
         * Models need both a brand code and a series code, matching the controller's
         * searchByModel.
         */
        void searchByModel(String brandCode, String seriesCode,ExecuteConsumer<RepositoryNewDataModel> consumer);

        void searchBySeries(String code,ExecuteConsumer<RepositoryNewDataModel> consumer);

        void searchRecentlyData(ExecuteConsumer<RepositoryNewDataModel> consumer, String keyWord, int pageNumber);

        /**
         * Takes a prepared request entity, which the Presenter builds through createRequestEntity.
         */
        void searchRepositoryData(ExecuteConsumer<RepositoryNewDataModel> consumer,KnowledgeNewListRequestEntity requestEntity);
    }

    interface View extends IDefaultView<RepositoryNewDataModel> {
        void clearRecentlyHistory(RepositoryNewDataModel model);

        void showBrandsList(List<KnowledgeDfData> datas);

        /**
         * Gets a list of search history entries rather than the model.
         */
        void showSearchKeyword(List<SearchNewHistoryEntiy> datas);

        void showSearchRecently(RepositoryNewDataModel model);

        void showSearchResultList(RepositoryNewDataModel model);

        void showSeriesList(List<KnowledgeDfData> datas);

        void showVehicleModelList(List<KnowledgeDfData> values);

        void showKnowledgeTabList(List<KnowledgeTagData> values);

        /**
         * Receives only the keyword whose results are to be shown.
         */
        void showSearchResultView(String keyword);

        /**
         * These let the presenter end a refresh and check whether a refresh or a load is in
         * progress.
         */
        void finishRefresh();

        boolean isRefreshing();

        boolean isLoading();
    }

    interface Presenter {
        void clearRecentlyRecord();

        /**
         * Builds the request entity from the chosen brand, series and model strings.
         */
        void createRequestEntity(String knowledgeBrand, String knowledgeSeries, String knowledgeVehicleModel);

        void getSearchKeyword();

        void reSetRequestEntity();

        void searchByBrand(String query);

        /**
         * Takes a query and an id, while the Model's searchByModel takes a brand code and a series
         * code.
         */
        void searchByModel(String query, String id);

        void searchBySeries(String query);

        void searchRecentlyData(String str);

        void searchRepositoryData(String str);
    }
}
