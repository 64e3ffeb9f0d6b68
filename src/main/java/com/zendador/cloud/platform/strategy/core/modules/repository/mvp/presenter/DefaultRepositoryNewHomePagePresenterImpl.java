/*
 * Presenter for a repository home page that passes search, brand, series, vehicle-model and
 * history requests to a model and hands each callback's data model to the view. It shows a
 * progress indicator around most of these calls. searchRepositoryData relies on the shared
 * requestEntity, so createRequestEntity must have run before it. Keywords the user enters are
 * stored per user name through a search-history DAO, and getSearchKeyword reads them back. The
 * user name is cached once a lookup returns a non-empty value.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchNewHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositoryNewSearchHistoryDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultNewRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryNewHomePageModelImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.util.List;

public class DefaultRepositoryNewHomePagePresenterImpl
        extends DefaultPresenter<IDefaultNewRepositoryHomePageFunction.View, IDefaultNewRepositoryHomePageFunction.Model, RepositoryNewDataModel>
        implements IDefaultNewRepositoryHomePageFunction.Presenter {

    /**
     * Shared query and paging state for searchRepositoryData. It is null until createRequestEntity
     * runs, and null again after reSetRequestEntity.
     */
    public KnowledgeNewListRequestEntity requestEntity = null;

    /**
     * The entity is built from the three filters only on first use. Later calls keep the old
     * filters and only reset the page to 0, so new arguments are ignored until reSetRequestEntity
     * clears the entity.
     */
    public void createRequestEntity(String knowledgeBrand, String knowledgeSeries, String knowledgeVehicleModel) {
        if (requestEntity == null) {
            requestEntity = new KnowledgeNewListRequestEntity(knowledgeBrand, knowledgeSeries, knowledgeVehicleModel);
        } else {
            requestEntity.setPage(0);
        }
    }
    public void reSetRequestEntity() {
        // Makes the next createRequestEntity call build a fresh entity with the new filter values.
        requestEntity = null;
    }

    /**
     * Cache for getUserName. Null or empty means it has not been loaded yet.
     */
    protected String mUserName;

    /**
     * 获取当前登录用户名
     */
    public String getUserName() {
        // An empty cached name counts as not loaded, so the lookup repeats on every call until it
        // returns a non-empty name.
        if (!TextUtils.isEmpty(mUserName)) {
            return mUserName;
        }
        mUserName = CommonUtils.get().getUserName();
        return mUserName;
    }

    @Override
    protected IDefaultNewRepositoryHomePageFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryNewHomePageModelImpl(context);
    }

    @Override
    public void searchRepositoryData(String str) {
        // No progress indicator is shown when the entity is flagged as a refresh. The callback
        // checks the same flag, so showing and dismissing stay paired.
        if(!requestEntity.isRefresh()){
            getUiHelper().showProgress();
        }
        // 保存用户搜索关键字
        if (!StringUtils.isEmpty(str)) {
            String userName = getUserName();
            RepositoryNewSearchHistoryDao.get().updateKeyByUserName(userName, str);
        }
        // The keyword is set even when it is empty, replacing any earlier keyword on the shared
        // entity. Only the history save above is skipped for empty input.
        requestEntity.setKeyWord(str);

        // The view receives the result whether it succeeded or failed. Failures are also passed to
        // onUpdateDataModel.
        $model().searchRepositoryData(dataModel -> {
            if(!requestEntity.isRefresh()) {
                getUiHelper().dismissProgress();
            }
            // The view may be gone by the time the callback fires, so it is fetched again and
            // null-checked.
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.showSearchResultList(dataModel);
                if (!dataModel.isSuccessful()) {
                    view.onUpdateDataModel(dataModel);
                }
            }
        },requestEntity);

    }

    @Override
    public void searchRecentlyData(String str) {
        // Unlike searchRepositoryData, this method always shows the progress indicator.
        getUiHelper().showProgress();

        if (!StringUtils.isEmpty(str)) {
            String userName = getUserName();
            RepositoryNewSearchHistoryDao.get().updateKeyByUserName(userName, str);
        }
        $model().searchRecentlyData(dataModel -> {
            getUiHelper().dismissProgress();
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.showSearchRecently(dataModel);
                if (!dataModel.isSuccessful()) {
                    view.onUpdateDataModel(dataModel);
                }
            }
        }, str,0);
    }

    @Override
    public void searchByBrand(String query) {
        getUiHelper().showProgress();
        $model().searchByBrand(query,dataModel -> {
            getUiHelper().dismissProgress();
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.showBrandsList(dataModel.getKnowledgeBrandsDataList());
                if (!dataModel.isSuccessful()) {
                    view.onUpdateDataModel(dataModel);
                }
            }
        });
    }

    @Override
    public void searchBySeries(String query) {
        // Only the series list from the returned data model reaches the view.
        $model().searchBySeries(query,dataModel -> {
            getUiHelper().dismissProgress();
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.showSeriesList(dataModel.getKnowledgeSeriesDataList());
                if (!dataModel.isSuccessful()) {
                    view.onUpdateDataModel(dataModel);
                }
            }
        });
    }

    @Override
    public void searchByModel(String query, String id) {
        // The query and id go to the model unchanged, and only the vehicle-model list is shown.
        $model().searchByModel(query,id,dataModel -> {
            getUiHelper().dismissProgress();
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.showVehicleModelList(dataModel.getKnowledgeVehicleModelDataList());
                if (!dataModel.isSuccessful()) {
                    view.onUpdateDataModel(dataModel);
                }
            }
        });
    }

    @Override
    public void clearRecentlyRecord() {
        $model().clearRecentlyRecord(dataModel -> {
            getUiHelper().dismissProgress();
            IDefaultNewRepositoryHomePageFunction.View view = getViewType();
            if (view != null) {
                view.clearRecentlyHistory(dataModel);
                if (!dataModel.isSuccessful()) {
                    view.onUpdateDataModel(dataModel);
                }
            }
        });
    }

    @Override
    public void getSearchKeyword() {
        String userName = getUserName();
        // Without a user name, no history is queried and the view is not updated.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // Reads back the rows that updateKeyByUserName stored under this name.
        List<SearchNewHistoryEntiy> lastList = RepositoryNewSearchHistoryDao.get().queryByUserName(userName);
        IDefaultNewRepositoryHomePageFunction.View view = getViewType();
        if (view != null) {
            view.showSearchKeyword(lastList);
        }
    }
}
