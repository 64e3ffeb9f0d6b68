/*
 * Drives the repository home page. Each data request shows a progress indicator, calls the model,
 * hides the indicator in the callback, and passes the result to the view only if one is attached.
 * Search history is stored per user in RepositorySearchHistoryDao: type 1 holds phenomenon text
 * and type 2 holds phenomenon id strings. Each history read or write first resolves the user name
 * and returns silently when it is empty. The user name is fetched once and cached in a field that
 * all these methods share.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositorySearchHistoryDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryHomePageModelImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.util.List;

public class DefaultRepositoryHomePagePresenterImpl extends DefaultPresenter<IDefaultRepositoryHomePageFunction.View, IDefaultRepositoryHomePageFunction.Model, RepositoryDataModel> implements IDefaultRepositoryHomePageFunction.Presenter {

    /**
     * Stays null or empty until CommonUtils returns a non-empty name; after that it is reused for
     * every later call.
     */
    protected String userName;
    @Override
    protected IDefaultRepositoryHomePageFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryHomePageModelImpl(context);
    }

    /**
     * For example, if the first call gets "" from CommonUtils, the next call asks again; once it
     * gets "alice", later calls return "alice" without asking, even if CommonUtils would now
     * return another name.
     */
    public String getUserName(){

        if(!TextUtils.isEmpty(userName)){
            return userName;
        }

        userName = CommonUtils.get().getUserName();
        return userName;
    }

    @Override
    public void getCategory() {
        getUiHelper().showProgress();
        // The indicator is dismissed before the view check, so it closes even when no view is
        // attached.
        $model().getCategory(repositoryDataModel -> {
            getUiHelper().dismissProgress();
            List<Category> categoryList = repositoryDataModel.getCategories();
            IDefaultRepositoryHomePageFunction.View viewType = getViewType();
            // An empty category list leaves the tabs as they are.
            if (viewType != null && categoryList.size() != 0) {
                viewType.tabItemsSetCategories(categoryList);
            }
        });
    }

    @Override
    public void initData() {

        getUiHelper().showProgress();
        $model().initData(repositoryDataModel -> {
            getUiHelper().dismissProgress();
            IDefaultRepositoryHomePageFunction.View viewType = getViewType();
            if (viewType != null) {
                viewType.setInitData(repositoryDataModel);
                // On failure the view receives setInitData and then also onUpdateDataModel, in
                // that order.
                if(!repositoryDataModel.isSuccessful()){
                    viewType.onUpdateDataModel(repositoryDataModel);
                }
            }
        });


    }

    @Override
    public void searchData(String phenomenon, String phenomenonIds) {

        getUiHelper().showProgress();
        $model().searchData(repositoryDataModel -> {
            getUiHelper().dismissProgress();
            IDefaultRepositoryHomePageFunction.View viewType = getViewType();
            if (viewType != null) {
                viewType.setSearchData(repositoryDataModel);
                if(!repositoryDataModel.isSuccessful()){
                    viewType.onUpdateDataModel(repositoryDataModel);
                }
            }
        }, phenomenon, phenomenonIds);

        // History is written here whatever the search result is, since this code does not wait for
        // the callback.
        String userName = getUserName();
        if(TextUtils.isEmpty(userName)){
            return;
        }
        RepositorySearchHistoryDao repositorySearchHistoryDao = RepositorySearchHistoryDao.get();

        // history type 1 holds keyword searches, type 2 the other searches
        if(!TextUtils.isEmpty(phenomenon)) {
            // When both arguments are non-empty, a single search writes to both history types.
            repositorySearchHistoryDao.updatKeyByUserNameAndType(userName, 1, phenomenon);
        }

        if(!TextUtils.isEmpty(phenomenonIds)) {
            repositorySearchHistoryDao.updatKeyByUserNameAndType(userName, 2, phenomenonIds);
        }

    }

    @Override
    public void getSearchHistory() {
        String userName = getUserName();
        if(TextUtils.isEmpty(userName)){
            return;
        }
        RepositorySearchHistoryDao repositorySearchHistoryDao = RepositorySearchHistoryDao.get();
        // Only type 1, the phenomenon text history, is read here; getOtherSearchHistory reads type
        // 2.
        List<SearchHistoryEntiy> searchHistoryEntiyList = repositorySearchHistoryDao.queryByUserNameAndType(userName, 1);
        IDefaultRepositoryHomePageFunction.View viewType = getViewType();
        if (viewType != null) {
            viewType.getSearchHistory(searchHistoryEntiyList);
        }
    }

    @Override
    public void getOtherSearchHistory() {

        String userName = getUserName();
        if(TextUtils.isEmpty(userName)){
            return;
        }
        RepositorySearchHistoryDao repositorySearchHistoryDao = RepositorySearchHistoryDao.get();
        List<SearchHistoryEntiy> searchHistoryEntiyList = repositorySearchHistoryDao.queryByUserNameAndType(userName, 2);
        IDefaultRepositoryHomePageFunction.View viewType = getViewType();
        if (viewType != null) {
            viewType.getSearchHistoryOther(searchHistoryEntiyList);
        }
    }



    @Override
    public void clearSearchHistory(int searchType) {
        String userName = getUserName();
        if(TextUtils.isEmpty(userName)){
            return;
        }

        RepositorySearchHistoryDao repositorySearchHistoryDao = RepositorySearchHistoryDao.get();
        // searchType goes to the DAO unchecked, so 1 clears the text history and 2 clears the id
        // history.
        repositorySearchHistoryDao.deleteByUserNameAndType(userName,searchType);
    }

    /**
     * Performs the same type 1 history write that searchData does, but without running a search.
     */
    @Override
    public void saveSearchText(String phenomenon) {
        if (TextUtils.isEmpty(phenomenon)) {
            return;
        }
        String userName = getUserName();
        if(TextUtils.isEmpty(userName)){
            return;
        }
        RepositorySearchHistoryDao repositorySearchHistoryDao = RepositorySearchHistoryDao.get();
        repositorySearchHistoryDao.updatKeyByUserNameAndType(userName, 1, phenomenon);
    }

    @Override
    public void saveOtherSearchText(String phenomenonIds) {
        if (TextUtils.isEmpty(phenomenonIds)) {
            return;
        }

        String userName = getUserName();
        if(TextUtils.isEmpty(userName)){
            return;
        }
        RepositorySearchHistoryDao repositorySearchHistoryDao = RepositorySearchHistoryDao.get();
        // Mirrors saveSearchText for the type 2 id-string history.
        repositorySearchHistoryDao.updatKeyByUserNameAndType(userName, 2, phenomenonIds);
    }

    @Override
    public void getCommonPhenomon() {
        // Unlike the other requests, this one shows no progress indicator.
        $model().getCommonPhenomon(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel repositoryDataModel) throws Exception {
                IDefaultRepositoryHomePageFunction.View viewType = getViewType();
                if(viewType!=null){
                    // The getter name getCommonPhonemone is spelled differently from this method;
                    // keep each spelling as it is.
                    viewType.setCommonPhenomenon(repositoryDataModel.getCommonPhonemone());
                }
            }
        });
    }

}
