/*
 * Shows a paged list of inspection records for the vehicle selection and search text passed in
 * through the router, and opens a detail page when a record is tapped. Route parameters are
 * injected into the annotated fields at creation. getData sends them with the current page to the
 * presenter, whose reply arrives in showSolutions. pageNum is the state shared by refresh,
 * load-more and showSolutions: it starts at 1, is reset by refresh and display, grows by one per
 * load-more, and decides whether a reply replaces or extends the list.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDiagnosisKnowledgeFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultIntelligentInspectionListViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultIntelligentInspectionListPresenter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultIntelligentInspectionListPageAdapter;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.support.smart.refresh.layout.api.RefreshLayout;
import com.zendador.support.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zendador.support.smart.refresh.layout.listener.OnRefreshListener;

@RequiresPresenter(DefaultIntelligentInspectionListPresenter.class)
public class DefaultIntelligentInspectionListFragment extends DefaultTitleBarFragment<DefaultIntelligentInspectionListPresenter, DefaultDiagnosisKnowledgeDataModel>
        implements IDefaultDiagnosisKnowledgeFunction.View {
    @RouterParam("searchValue")
    protected String searchValue;
    /**
     * Read from the route as an int; the query screen sends 1 for fault searches and 2 for parts
     * searches.
     */
    @RouterParam("type")
    protected int type;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("assemblyId")
    protected String assemblyId;
    @RouterParam("elecSeriesId")
    protected String elecSeriesId;
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    @RouterParam("id")
    protected String id;
    protected DefaultIntelligentInspectionListViewHolder mHolder;
    /**
     * 1-based page index; pageSize stays 20 for every request.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultIntelligentInspectionListViewHolder.LAYOUT_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection reads the parameters from the hosting activity and runs before the base
        // onCreate, so the fields are filled before any later lifecycle step can call getData.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    public void getData() {
        // Every request resends all route values, so only pageNum changes from one page to the
        // next.
        getPresenter().initData(vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId, searchValue, id, type, pageNum, pageSize);
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // The holder is built only once, while the listeners below are set on every call.
        if (mHolder == null) {
            mHolder = new DefaultIntelligentInspectionListViewHolder(view);
        }
        mHolder.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over from page 1, so showSolutions replaces the list
                // rather than extending it.
                pageNum = 1;
                getData();
            }
        });
        mHolder.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more moves to the next page; an empty reply undoes this step in
                // showSolutions.
                pageNum = pageNum + 1;
                getData();
            }
        });
        mHolder.mPageAdapter.setRvItemClickListerner(new DefaultIntelligentInspectionListPageAdapter.OnRVItemClickListener() {
            @Override
            public void onclick(int postion) {
                // The position indexes the adapter's current list.
                DefaultDiagnosisKnowledgeDataModel.RecordsBean item = mHolder.mPageAdapter.getAdapterList().get(postion);
                // The record's url and name go to the detail route along with this screen's title.
                String url = item.getUrl();
                String dtcTitle = item.getName();
                RouterWrapper.newBuilder(getActivity())
                        .setRouterName("app$auxiliary_diagnosis_list_details")
                        .setParams(RouterWrapper.ParameterBuilder.create().addParam("url", url)
                                .addParam("dtcTitle", dtcTitle)
                                .addParam("title", getActivity().getString(R.string.title_default_intelligent_inspection)).build())
                        .build()
                        .start();
            }
        });
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getContext().getString(R.string.title_default_intelligent_inspection));
    }

    @Override
    protected void onDisplay() {
        // Each display reloads from page 1.
        pageNum = 1;
        getData();
    }

    @Override
    public void showSolutions(DefaultDiagnosisKnowledgeDataModel diagnosisjson) {
        // Both indicators are stopped first, whichever one started the request, so neither keeps
        // spinning on an empty or null reply.
        mHolder.refreshLayout.finishLoadMore();
        mHolder.refreshLayout.finishRefresh();
        if (diagnosisjson != null) {
            if (diagnosisjson.getRecords() != null) {
                if (diagnosisjson.getRecords().size() > 0) {
                    mHolder.mLlData.setVisibility(View.VISIBLE);
                    mHolder.mLlEmpty.setVisibility(View.GONE);
                    // Page 1 replaces the adapter list and later pages append to it, so refreshing
                    // never duplicates rows.
                    if (pageNum == 1) {
                        mHolder.mPageAdapter.setList(diagnosisjson.getRecords());
                    } else {
                        mHolder.mPageAdapter.addList(diagnosisjson.getRecords());
                    }
                } else {
                    // An empty later page leaves the rows already shown in place; only an empty
                    // first page switches to the empty view.
                    if (pageNum == 1) {
                        mHolder.mLlData.setVisibility(View.GONE);
                        mHolder.mLlEmpty.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (pageNum == 1) {
                    mHolder.mLlData.setVisibility(View.GONE);
                    mHolder.mLlEmpty.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (pageNum == 1) {
                mHolder.mLlData.setVisibility(View.GONE);
                mHolder.mLlEmpty.setVisibility(View.VISIBLE);
            }
        }
        // A later page that brought no records is asked for again on the next load-more.
        if (pageNum > 1 && (diagnosisjson == null || diagnosisjson.getRecords() == null || diagnosisjson.getRecords().isEmpty())) {
            pageNum = pageNum - 1;
        }
    }
}
