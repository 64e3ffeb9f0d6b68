/*
 * Shows a paged, searchable list of fault-code solution records for a vehicle and assembly context
 * taken from route parameters, plus an optional strip of case types that filters the list.
 * Pull-to-refresh, load-more, type selection, keyboard search, the search icon and the clear icon
 * each rebuild a query from the edit box and the shared pageNum, typeId and searchValue fields,
 * then hand it to the presenter. The presenter answers through initData, which stops the loading
 * indicators, replaces or appends rows depending on pageNum, and switches between the data and
 * empty views. Since every callback reads and writes those same fields, each entry point sets them
 * before querying.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcInfoSolutionListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultDtcInfoSolutionListViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultDtcInfoSolutionListPresenter;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils.AutoSizeUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultDtcInfoSolutionListPresenter.class)
public class DefaultDtcInfoSolutionListFragment
        extends DefaultTitleBarFragment<DefaultDtcInfoSolutionListPresenter, DefaultDtcInfoSolutionListDataModel> implements IDefaultDtcInfoSolutionListFunction.View {

    @RouterParam("id")
    protected String id;
    //品牌id
    @RouterParam("vehicleBrandId")
    protected String vehicleBrandId;
    //车系id
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    //车型id
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    //总成id
    @RouterParam("assemblyId")
    protected String assemblyId;
    //总成编号id
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    //查询类型
    @RouterParam("type")
    protected int searchType = 0;
    //故障码信息
    @RouterParam("searchValue")
    protected String searchValue;
    //电控系统id
    @RouterParam("elecSeriesId")
    protected String elecSeriesId;

    /**
     * 1-based page index: reset to 1 by refresh, search, type selection and onDisplay, raised by
     * load-more, and stepped back in initData when a later page comes back empty.
     */
    protected int pageNum = 1;
    /**
     * Rows requested per page, sent unchanged with every query.
     */
    protected int pageSize = 20;
    /**
     * Id of the selected case type: null until one is chosen and "" after a search or deselection;
     * TextUtils.isEmpty treats both as no type filter.
     */
    protected String typeId;

    //定义holder指针
    protected DefaultDtcInfoSolutionListViewHolder mHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDtcInfoSolutionListViewHolder.LAYOUT_ID;
    }

    @Override
    public void onCreate(Bundle states) {
        // The route parameters are injected from the host activity before super.onCreate, so they
        // are already set for any base-class setup that follows.
        Router.inject(gainActivity(), this);
        super.onCreate(states);
    }

    @Override
    protected void onContentLayoutCreated(View contentLayoutView) {
        //初始化ViewHolder对象
        if (mHolder == null) {
            // The holder is built only on the first call and reused afterwards.
            mHolder = new DefaultDtcInfoSolutionListViewHolder(contentLayoutView);
        }
        //下拉刷新监听
        mHolder.refreshLayout.setOnRefreshListener(refreshLayout -> {
            //重置分页参数
            pageNum = 1;
            //查询标记：有搜索内容且不是类型3时为1，否则为0
            int isFirstSearch = 0;
            //赋值故障码
            searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
            //若是诊断库故障码
            if (!TextUtils.isEmpty(searchValue))
                isFirstSearch = searchType != 3 ? 1 : 0;

            // With a case type selected the typed query is used, otherwise the plain solution
            // query. isFirstSearch is 1 only for non-empty text with searchType other than 3, e.g.
            // text "abc" with type 1 gives 1, while type 3 or empty text gives 0.
            if (!TextUtils.isEmpty(typeId)) {
                getPresenter().searchSolutionInfoList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId,
                        searchValue, typeId, isFirstSearch, pageNum, pageSize);
            } else {
                //查询故障码相关列表信息（解决方案信息）
                getPresenter().searchSolutionList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId,
                        searchValue, typeId, isFirstSearch, pageNum, pageSize);
            }
        });
        //上拉加载监听
        mHolder.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //页码加1
            pageNum = pageNum + 1;
            //查询标记：有搜索内容且不是类型3时为1，否则为0
            int isFirstSearch = 0;
            //赋值故障码
            searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
            //若是诊断库故障码
            if (!TextUtils.isEmpty(searchValue))
                isFirstSearch = searchType != 3 ? 1 : 0;
            // pageNum has already been raised here; if this page returns no records, initData
            // lowers it again, so the next load-more asks for the same page.
            if (!TextUtils.isEmpty(typeId)) {
                getPresenter().searchSolutionInfoList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId,
                        searchValue, typeId, isFirstSearch, pageNum, pageSize);
            } else {
                //查询故障码相关列表信息（解决方案信息）
                getPresenter().searchSolutionList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId,
                        searchValue, typeId, isFirstSearch, pageNum, pageSize);
            }
        });
        //列表点击事件
        mHolder.mPageAdapter.setRvItemClickListerner(position -> {
            // position indexes the adapter's current rows, which initData replaces on page 1 and
            // appends to on later pages; only the record's url and name reach the detail route,
            // with refresh turned off and the auxiliary-diagnosis label as title.
            DefaultDtcInfoSolutionListDataModel.SolutionRecordBean recordInfo = mHolder.mPageAdapter.getAdapterList().get(position);
            String recordId = recordInfo.id;
            String recordUrl = recordInfo.url;
            String recordTitle = recordInfo.name;

            //跳转到全局辅助诊断列表详情
            RouterWrapper.newBuilder(getActivity())
                    .setRouterName("app$auxiliary_diagnosis_list_details")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("url", recordUrl)
                            .addParam("dtcTitle", recordTitle)
                            .addParam("isNeedRefresh", false)
                            .addParam("title", getActivity().getString(R.string.detection_main_menu_label_auxiliary_diagnosis))
                            .build())
                    .build()
                    .start();
        });
        //案例类型点击事件
        mHolder.mPageTypeAdapter.setRvItemClickListerner(position -> {
            //设置条目的背景选中效果
            mHolder.mPageTypeAdapter.setSelectPosition(position, (selectPosition, isCheck) -> {
                // The adapter passes back the position and check state: checked sets the filter to
                // that type's id, unchecked clears it to "" and removes the highlight; in both
                // cases the query goes through searchSolutionInfoList from page 1.
                DefaultDtcInfoSolutionListDataModel.SolutionTypeBean recordInfo = mHolder.mPageTypeAdapter.getAdapterList().get(selectPosition);

                if (isCheck) {
                    typeId = recordInfo.id;
                } else {
                    typeId = "";
                    //取消选中背景
                    mHolder.mPageTypeAdapter.resertSelectPosition();
                }
                //设置查询参数
                searchValue = mHolder.mEtDiagnosisInfo.getText().toString();

                //重置分页参数
                pageNum = 1;
                //查询标记：有搜索内容且不是类型3时为1，否则为0
                int isFirstSearch = 0;
                //若是诊断库故障码
                if (!TextUtils.isEmpty(searchValue))
                    isFirstSearch = searchType != 3 ? 1 : 0;
                //查询故障码相关列表信息（解决方案信息）
                getPresenter().searchSolutionInfoList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId,
                        searchValue, typeId, isFirstSearch, pageNum, pageSize);
            });
        });
        //键盘搜索监听
        mHolder.mEtDiagnosisInfo.setOnEditorActionListener((v1, actionId, event) -> {
            // Only the search IME action starts a query; returning false leaves the action
            // unconsumed, so the default editor handling still runs.
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    searchInfo();
                    break;
            }
            return false;
        });
        //搜索图标点击事件
        mHolder.mTextDiagnosisSearch.setOnClickListener(v -> searchInfo());
        //删除图标点击事件
        mHolder.mImageClear.setOnClickListener(v -> {
            // Emptying the text before searchInfo runs means the query goes out with an empty
            // search value, so isFirstSearch is 0 and any type filter is dropped.
            mHolder.mEtDiagnosisInfo.setText("");
            mHolder.mImageClear.setVisibility(View.GONE);
            //搜索故障码相关信息
            searchInfo();
        });
    }

    /**
     * Starts a fresh search without a type filter: it reads the text, returns to page 1, clears
     * the type highlight and typeId, and always uses searchSolutionList whatever type was selected
     * before.
     */
    private void searchInfo() {
        //赋值故障码
        searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
        //重置分页参数
        pageNum = 1;
        //取消选中背景
        mHolder.mPageTypeAdapter.resertSelectPosition();

        typeId = "";
        //查询标记：有搜索内容且不是类型3时为1，否则为0
        int isFirstSearch = 0;
        //若是诊断库故障码
        if (!TextUtils.isEmpty(searchValue))
            isFirstSearch = searchType != 3 ? 1 : 0;

        //查询故障码相关列表信息（解决方案信息）
        getPresenter().searchSolutionList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId,
                searchValue, typeId, isFirstSearch, pageNum, pageSize);
    }

    @Override
    protected void initTitleBar(TitleBar titlebar) {
        super.initTitleBar(titlebar);
        titlebar.setTitle(getContext().getString(R.string.detection_main_menu_label_auxiliary_diagnosis));
    }

    @Override
    protected void onDisplay() {
        // Puts a non-empty route searchValue into the edit box with the cursor at its end, then
        // queries page 1. Here isFirstSearch ignores whether the text is empty: it is 1 for every
        // searchType except 3. typeId is passed as the last selection left it, or as null on the
        // first display.
        pageNum = 1;

        if (!TextUtils.isEmpty(searchValue)) {
            mHolder.mEtDiagnosisInfo.setText(searchValue);
            mHolder.mEtDiagnosisInfo.setSelection(searchValue.length());
        }
        //查询标记：类型3时为0，否则为1
        int isFirstSearch = 1;
        //若是诊断库故障码
        if (searchType == 3)
            isFirstSearch = 0;

        //查询故障码相关列表信息（解决方案信息）
        getPresenter().searchSolutionList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId,
                searchValue, typeId, isFirstSearch, pageNum, pageSize);
    }


    @Override
    public void initData(DefaultDtcInfoSolutionListDataModel model) {
        // Both indicators are finished whichever request led here, and before the empty check, so
        // an empty reply also stops the spinner.
        mHolder.refreshLayout.finishLoadMore();
        mHolder.refreshLayout.finishRefresh();

        // A null model, null records and zero records all count as empty.
        if (model != null && model.records != null && model.records.size() > 0) {
            //可见数据信息
            mHolder.mLlData.setVisibility(View.VISIBLE);
            mHolder.mLlEmpty.setVisibility(View.GONE);

            //是否是案例查询
            if (model.reqType == 1) {

                // The type strip is filled only when reqType is 1. It is made visible only for a
                // non-empty type list, but the adapter receives model.types even when that list is
                // null or empty.
                if (model.types != null && model.types.size() > 0)
                    mHolder.dtcSolutionRecyclerView.setVisibility(View.VISIBLE);
                //数据展示
                mHolder.mPageTypeAdapter.setList(model.types);
            }

            // pageNum still holds the page that was requested, so page 1 replaces the rows and
            // later pages append to them.
            if (pageNum == 1)
                mHolder.mPageAdapter.setList(model.records);//第一页刷新数据
            else
                mHolder.mPageAdapter.addList(model.records);//新增加载数据
        } else {
            // An empty first page hides the list and the type strip and shows the empty view; an
            // empty later page leaves the rows already shown.
            if (pageNum == 1) {
                mHolder.mLlData.setVisibility(View.GONE);
                mHolder.mLlEmpty.setVisibility(View.VISIBLE);
                mHolder.dtcSolutionRecyclerView.setVisibility(View.GONE);
            } else {
                // A later page that brought no records is asked for again on the next load-more.
                pageNum = pageNum - 1;
            }
        }

        //需要更新的总的height
        if (mHolder.mPageTypeAdapter.getAdapterList().size() > 6) {
            // The type strip gets a fixed 180dp height, converted to pixels by AutoSizeUtils, once
            // the adapter holds more than 6 types; e.g. 7 types give a 180dp box, while 6 or fewer
            // wrap their content.
            ViewGroup.LayoutParams para = mHolder.dtcSolutionRecyclerView.getLayoutParams();
            para.height = AutoSizeUtils.dp2px(getContext(), 180);
            mHolder.dtcSolutionRecyclerView.setLayoutParams(para);
        } else {
            ViewGroup.LayoutParams para = mHolder.dtcSolutionRecyclerView.getLayoutParams();
            para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHolder.dtcSolutionRecyclerView.setLayoutParams(para);
        }
    }

}
