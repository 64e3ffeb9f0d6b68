/*
 * Shows a tabbed, paged list of solution records for a vehicle query passed in as router
 * parameters. onDisplay passes those parameters to the presenter, and the view methods showTabList
 * and showSolutionsList receive the tabs and each page of records. Selecting a tab,
 * re-initialising the tabs, or pulling to refresh requests page 1 of the selected tab, while
 * load-more requests the next page. Page 1 replaces the list and later pages are appended. Tapping
 * a record routes to a detail screen with that record's url and name.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisListViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisListPresenter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultAuxDiagnosisPopAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.CustomTabLayout;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.support.smart.refresh.layout.api.RefreshLayout;
import com.zendador.support.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zendador.support.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

@RequiresPresenter(DefaultAuxDiagnosisListPresenter.class)
public class DefaultAuxDiagnosisPartsListFragment extends DefaultTitleBarFragment<
        DefaultAuxDiagnosisListPresenter,
        DefaultAuxDiagnosisListDataModel> implements IDefaultAuxDiagnosisListFunction.View {
    protected DefaultAuxDiagnosisListViewHolder mHolder;

    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("searchValue")
    protected String searchValue;
    @RouterParam("id")
    protected String id;
    @RouterParam("type")
    protected String type;
    @RouterParam("assemblyId")
    protected String assemblyId;
    /**
     * pageNumber starts at 1 and is shared by the refresh, load-more and tab listeners.
     * showSolutionsList reads it to choose between replacing and appending the list.
     */
    private int pageSize = 20;
    private int pageNumber = 1;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxDiagnosisListViewHolder.LAYOUT_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Router parameters are injected from the activity before the base onCreate runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder is built only once and reused if the content layout is created again, but the
        // listeners below are set each time.
        if (mHolder == null) {
            mHolder = new DefaultAuxDiagnosisListViewHolder(contentView);
        }

        mHolder.mPageAdapter.setOnItemOnClickListener(new DefaultAuxDiagnosisPopAdapter.OnItemOnClickListener() {
            @Override
            public void onClick(int position) {
                // position indexes the adapter's list, whose items are cast to RecordsBean.
                DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean data = (DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean) mHolder.mPageAdapter.getAdapterList().get(position);
                String url = data.getUrl();
                String dtcTitle = data.getName();

                 // The detail screen gets a fixed auxiliary-diagnosis title, and isNeedRefresh is
                 // set to false.
                 RouterWrapper.newBuilder(getActivity())
                        .setRouterName("app$auxiliary_diagnosis_list_details")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("url", url)
                                .addParam("dtcTitle", dtcTitle)
                                .addParam("isNeedRefresh", false)
                                .addParam("title",getActivity().getString(R.string.title_default_auxiliary_diagnosis))
                                .build())
                        .build()
                        .start();
            }
        });
        mHolder.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });
        mHolder.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request; for example, after page 1 is
                // shown, page 2 is requested and then appended.
                pageNumber++;
                getData();

            }
        });
    }
    private void getData(){
        // No request is made until the tabs exist. The selected tab's id becomes solutionType, and
        // page values are sent as strings, for example "1" and "20".
        if (mHolder.tabTypeList != null){
            String solutionType = mHolder.tabTypeList.get(mHolder.tab_layout.getSelectedTabPosition()).getId();
            getPresenter().getSolutionsList(vehicleSeriesId,vehicleModelId,assemblyId,searchValue,id,type,solutionType,String.valueOf(pageNumber),String.valueOf(pageSize));
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getContext().getString(R.string.title_default_auxiliary_diagnosis));
    }

    @Override
    protected void onDisplay() {
        getPresenter().initData(vehicleSeriesId, vehicleModelId, searchValue, id, type, assemblyId);
    }

    @Override
    public void showTabList(List<DefaultAuxDiagnosisListDataModel.SolutionTypesTabBean> list) {
        // A null or empty list shows the empty view, and no tabs or listeners are set up.
        if (list != null && list.size() > 0) {
            mHolder.mLlData.setVisibility(View.VISIBLE);
            mHolder.mLlEmpty.setVisibility(View.GONE);
            // Both the initTab callback and tab selection restart at page 1 for the chosen tab.
            mHolder.initTab(list, new DefaultAuxDiagnosisListViewHolder.OnsetTabListener() {
                @Override
                public void set(int index) {
                    pageNumber=1;
                    getData();
                }
            });
            mHolder.tab_layout.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(CustomTabLayout.Tab tab) {
                    pageNumber=1;
                    getData();
                }

                @Override
                public void onTabUnselected(CustomTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(CustomTabLayout.Tab tab) {

                }
            });
        } else {
            mHolder.mLlData.setVisibility(View.GONE);
            mHolder.mLlEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showSolutionsList(DefaultAuxDiagnosisListDataModel.SolutionsListBean data) {
        // Both indicators are finished whatever the data, so a running refresh or load-more stops
        // either way.
        mHolder.smartRefreshLayout.finishLoadMore();
        mHolder.smartRefreshLayout.finishRefresh();
        // Null data leaves the current list unchanged.
        if (data != null) {
            if (pageNumber == 1) {
                mHolder.mPageAdapter.setList(data.getRecords());
            } else {
                mHolder.mPageAdapter.addList(data.getRecords());
            }
        }
    }
}
