/*
 * Shows the knowledge repository home page: a category tab strip, the knowledge list for the
 * selected category, search fields with two history popups, and a list of common phenomena. The
 * fragment wires view-holder events to the presenter and writes presenter results back into the
 * view holder. Data lives in the RepositoryDataModel of the controller registered as
 * "repositoryController", which several methods read and change directly. On display it reuses
 * cached categories and common phenomena from that model and asks the presenter only for whichever
 * is empty. Building the tabs always ends with an initData request, and search results render the
 * same way as initial data.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.Indicator;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryHomePageViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryHomePageFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryHomePagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultKnowledgeAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

/**
 * The nucleus factory creates the presenter class named here, and every getPresenter() call below
 * uses it.
 */
@RequiresPresenter(DefaultRepositoryHomePagePresenterImpl.class)
public class RepositoryHomePageFragment
        extends DefaultTitleBarFragment<DefaultRepositoryHomePagePresenterImpl, RepositoryDataModel>
        implements IDefaultRepositoryHomePageFunction.View {
    /**
     * Created in onContentLayoutCreated, so onDisplay and the presenter callbacks need the content
     * layout to exist first.
     */
    protected RepositoryHomePageViewHolder viewHolder;
    /**
     * Created on the first tabItemsSetCategories and reused later, so rebuilding the tabs passes
     * the same listener instance again.
     */
    protected Indicator.OnItemSelectedListener indicatorListener;

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryHomePageViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder = new RepositoryHomePageViewHolder(view);
        viewHolder.setSearchListener(new RepositoryHomePageViewHolder.SearchClickListener() {
            @Override
            public void onSearch(String phenomenon, String dtCode) {
                // Two empty fields count as a cleared search: InitType on the shared model is
                // reset to "normal" and the unfiltered list is reloaded. Either value alone is
                // enough to search, so phenomenon "" with dtCode "P0300" goes to searchData.
                if (TextUtils.isEmpty(phenomenon) && TextUtils.isEmpty(dtCode)) {
                    ((RmiRepositoryController) ControllerSupportWrapper
                            .getController("repositoryController"))
                            .$model().InitType = "normal";
                    getPresenter().initData();
                } else {
                    getPresenter().searchData(phenomenon, dtCode);
                }
            }

            @Override
            public void getSearchHistory() {
                getPresenter().getSearchHistory();
            }

            @Override
            public void getOtherSearchHistory() {
                getPresenter().getOtherSearchHistory();
            }

            @Override
            public void onClearHistory(int flag) {
                // The flag is forwarded unchanged, and the presenter decides what it selects.
                getPresenter().clearSearchHistory(flag);
            }
        });
        viewHolder.setKnowledgeListener(new DefaultKnowledgeAdapter.OnItemListener() {
            @Override
            protected void onItemClick(int position, KnowledgeEntity data) {
                //记录当前第几条详情数据
                ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController"))
                        .$model().setCurrentknowledgeEntity(data);
                // The route starts with no extras, so the entity stored on the shared model just
                // above is the only hand-off to the detail screen.
                Router.startActivity(getContext(), "repository$item_detail");
            }
        });
    }

    @Override
    protected void onDisplay() {
        RepositoryDataModel dataModel = ((RmiRepositoryController) ControllerSupportWrapper
                .getController("repositoryController")).getDataModel().execute();
        // getInitType() is expected to be non-null. A model initialised as "withdtcode" prefills
        // the second search field with its stored code.
        if (dataModel.getInitType().equals("withdtcode")) {
            viewHolder.repository_input_other_et.setText(dataModel.getDtCode());
        }
        List<Category> categories = dataModel.getCategories();
        //没有查过categories则先请求分类
        if (categories == null || categories.size() == 0) {
            // With cached categories, tabItemsSetCategories runs directly. It builds the tabs and
            // requests initData without a category fetch.
            getPresenter().getCategory();
        } else {
            tabItemsSetCategories(categories);
        }
        // getCommonPhonemone() is expected to be non-null. An empty list asks the presenter to
        // fetch, and a non-empty one is shown without any request.
        if (dataModel.getCommonPhonemone().size() == 0) {
            getPresenter().getCommonPhenomon();
        }else {
            viewHolder.commonPhenomenonAdapter.setList(dataModel.getCommonPhonemone());
        }

    }

    @Override
    public void tabItemsSetCategories(List<Category> categories) {
        if (indicatorListener == null) {
            // Reads the categories from the model when a tab is selected, not from the list passed
            // in, so select must be a valid index into the model's current categories. For
            // example, select 2 makes the third category current and shows its getListByCategory
            // list.
            indicatorListener = (indicator, select, preSelect) -> {
                RepositoryDataModel dataModel = ((RmiRepositoryController) ControllerSupportWrapper
                        .getController("repositoryController")).$model();
                dataModel.setCurrentCategory(dataModel.getCategories().get(select));
                List<KnowledgeEntity> data = dataModel.getListByCategory();
                viewHolder.repositoryHomePageAdapter.setList(data);

            };
        }
        // The tabs are built before initData is requested, so setInitData can move the indicator
        // to an existing tab index.
        viewHolder.initTab(categories, indicatorListener);
        getPresenter().initData();
    }

    @Override
    public void setInitData(RepositoryDataModel dataModel) {
        // The list shown is the model's current-category list. The indicator then jumps to that
        // category's index before the tabs are refreshed from the model.
        List<KnowledgeEntity> data = dataModel.getListByCategory();
        viewHolder.repositoryHomePageAdapter.setList(data);
        int categoryIndex = dataModel.getCurrentCategoryIndex();
        viewHolder.tabIndicatorView.setCurrentItem(categoryIndex);
        //刷新tab个数
        viewHolder.refreshTab(dataModel.getCategories());
    }

    @Override
    public void setSearchData(RepositoryDataModel dataModel) {
        // Search results come back in the same model, so they render exactly like initial data
        // through getListByCategory.
        setInitData(dataModel);
    }

    @Override
    public void getSearchHistory(List<SearchHistoryEntiy> list) {
        // Each history list replaces the whole contents of its own popup adapter.
        viewHolder.popHistoryAdapter.setList(list);
    }

    @Override
    public void getSearchHistoryOther(List<SearchHistoryEntiy> list) {
        // This list pairs with getOtherSearchHistory requests and fills the second popup.
        viewHolder.popHistoryOtherAdapter.setList(list);
    }

    @Override
    public void setCommonPhenomenon(List<String> data) {
        viewHolder.commonPhenomenonAdapter.setList(data);
    }
}
