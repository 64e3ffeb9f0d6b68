/*
 * Groups the Model, View and Presenter contracts of the older repository home page, whose data is
 * a RepositoryDataModel. A search takes phenomenon text and phenomenon ids. Two search histories
 * are kept apart, each with its own save and load calls on the Presenter and its own delivery call
 * on the View.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import java.util.List;

/**
 * The knowledge repository home page: search by phenomenon or code and browse by category.
 */
public interface IDefaultRepositoryHomePageFunction {

    interface Model extends IDefaultModel<RepositoryDataModel> {
        void getCategory(ExecuteConsumer<RepositoryDataModel> consumer);

        void getCommonPhenomon(ExecuteConsumer<RepositoryDataModel> consumer);

        void initData(ExecuteConsumer<RepositoryDataModel> consumer);

        /**
         * The two strings are passed together, so one search can combine phenomenon text and ids.
         */
        void searchData(ExecuteConsumer<RepositoryDataModel> consumer, String phenomenon, String phenomenonIds);
    }

    interface View extends IDefaultView<RepositoryDataModel> {

        /**
         * The two histories arrive through separate calls, matching the Presenter's
         * getSearchHistory and getOtherSearchHistory.
         */
        void getSearchHistory(List<SearchHistoryEntiy> list);

        void getSearchHistoryOther(List<SearchHistoryEntiy> list);

        void setCommonPhenomenon(List<String> data);

        void setInitData(RepositoryDataModel dataModel);

        void setSearchData(RepositoryDataModel dataModel);

        void tabItemsSetCategories(List<Category> categories);
    }

    interface Presenter {
        /**
         * An int searchType selects the history to clear, since both histories share this one
         * call.
         */
        void clearSearchHistory(int searchType);

        void getCategory();

        void getCommonPhenomon();

        void getOtherSearchHistory();

        void getSearchHistory();

        void saveSearchText(String phenomenon);

        void saveOtherSearchText(String phenomenonIds);


        void initData();

        void searchData(String phenomenon, String phenomenonIds);
    }
}
