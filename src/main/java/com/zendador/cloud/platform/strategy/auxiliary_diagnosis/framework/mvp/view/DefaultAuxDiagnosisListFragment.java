/*
 * Shows a paged, text-searched list of auxiliary-diagnosis records for a vehicle context passed in
 * as router parameters, and opens either a detail page or a parts list when a record is tapped.
 * The router fields are filled before the base creation logic runs, the view holder is built once
 * the content layout exists, and onDisplay sends the first request. Search, pull-to-refresh and
 * load-more each copy the edit text into searchValue, set pageNum and call reqDataInfo, which
 * hands every field to the presenter. The reply comes back through showSolutions, which reads the
 * same pageNum to decide whether to replace or append rows.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisListViewHolder;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultAuxDiagnosisListPresenter;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultAuxDiagnosisListPresenter.class)
public class DefaultAuxDiagnosisListFragment
        extends DefaultTitleBarFragment<DefaultAuxDiagnosisListPresenter, DefaultAuxDiagnosisInfoDataModel>
        implements IDefaultAuxDiagnosisListFunction.View {

    @RouterParam("vehicleBrandId")
    protected String vehicleBrandId;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("elecSeriesId")
    protected String elecSeriesId;
    @RouterParam("assemblyId")
    protected String assemblyId;
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    @RouterParam("searchValue")
    protected String searchValue;
    @RouterParam("id")
    protected String id;
    /**
     * Any value other than 1 takes the parts-list branch when an item is tapped.
     */
    @RouterParam("type")//1读取故障标签集合，0读取零件集合
    protected int type;
    @RouterParam("pageType")
    protected int pageType;

    protected DefaultAuxDiagnosisListViewHolder mHolder;

    /**
     * One-based page cursor shared by every request path: search, refresh and onDisplay reset it
     * to 1, load-more raises it, and showSolutions lowers it again when a later page is empty.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAuxDiagnosisListViewHolder.LAYOUT_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the router fields already hold their values when
        // the base class sets itself up.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // The holder is built only once, but the listeners below are attached again each time this
        // callback runs.
        if (mHolder == null) {
            mHolder = new DefaultAuxDiagnosisListViewHolder(view);
        }
        mHolder.refreshLayout.setOnRefreshListener(refreshLayout -> {
            searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
            pageNum = 1;
            // With an empty search box no request is sent and only the indicator is closed, so
            // rows already shown stay visible; the empty view appears only when the adapter holds
            // nothing.
            if (TextUtils.isEmpty(searchValue)) {
                mHolder.refreshLayout.finishRefresh();
                if (mHolder.mPageAdapter.getItemCount() <= 0) {
                    mHolder.mLlData.setVisibility(View.GONE);
                    mHolder.mLlEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                reqDataInfo();
            }
        });
        mHolder.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
            // The page is advanced before the request so that showSolutions sees a page above 1
            // and appends instead of replacing.
            pageNum = pageNum + 1;
            if (TextUtils.isEmpty(searchValue)) {
                mHolder.refreshLayout.finishLoadMore();
                if (mHolder.mPageAdapter.getItemCount() <= 0) {
                    mHolder.mLlData.setVisibility(View.GONE);
                    mHolder.mLlEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                reqDataInfo();
            }
        });
        mHolder.mPageAdapter.setRvItemClickListerner(pos -> {//跳转到详情页或零件列表
            DefaultAuxDiagnosisInfoDataModel.RecordsBean itemBean = mHolder.mPageAdapter.getAdapterList().get(pos);
            // This local id is the tapped record's value; the injected id field is a different
            // value and is still what reqDataInfo sends.
            String id = itemBean.getValue();
            // Fault entries open the detail page with the record's name as the code and its
            // description as the content; other types open the parts list and carry the current
            // search text.
            if (type == 1) {
                RouterWrapper.newBuilder(getActivity())
                        .setRouterName("app$auxiliary_diagnosis_detail")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("vehicleSeriesId", vehicleSeriesId)
                                .addParam("vehicleModelId", vehicleModelId)
                                .addParam("assemblyId", assemblyId)
                                .addParam("id", id)
                                .addParam("code", itemBean.getName())
                                .addParam("content", itemBean.getDescription())
                                .addParam("dtcItemPageType", DtcItemPageType.AUX_DIAGNOSIS.getValue())
                                .build())
                        .build().start();
            } else {
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("AUXILIARY_DIAGNOSIS_PARTS_LIST")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", id)
                                .addParam("searchValue", searchValue)
                                .build())
                        .build().start();
            }

        });
        mHolder.mEtDiagnosisInfo.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchInfo();
            }
            // Returning false leaves the keyboard's default handling of the action in place.
            return false;
        });
        mHolder.mImageClear.setOnClickListener(v -> {
            // Clearing only empties the box and hides the icon; the list keeps its rows and no
            // request is made.
            mHolder.mEtDiagnosisInfo.setText("");
            mHolder.mImageClear.setVisibility(View.GONE);
        });
        mHolder.mTextDiagnosisSearch.setOnClickListener(v -> {//搜索
            searchInfo();
        });
    }

    private void reqDataInfo() {
        // this.id is the injected router field, passed together with the current page, for example
        // page 2 with size 20.
        getPresenter().initData(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId, assemblyMarkerId, searchValue, this.id, type, pageNum, pageSize);
    }

    private void searchInfo() {
        searchValue = mHolder.mEtDiagnosisInfo.getText().toString();
        pageNum = 1;
        // An empty search shows a hint toast instead of sending a request.
        if (TextUtils.isEmpty(searchValue)) {
            getUiHelper().showToast(getString(R.string.hint_dtc_fault_search));
        } else {
            reqDataInfo();
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getContext().getString(R.string.detection_main_menu_label_auxiliary_diagnosis));//辅助诊断
    }

    @Override
    protected void onDisplay() {
        // Unlike searchInfo, this path sends a request even when searchValue is empty; a stored
        // value is copied back into the box with the cursor at its end.
        pageNum = 1;//每次进去第一页
        if(!TextUtils.isEmpty(searchValue)) {
            mHolder.mEtDiagnosisInfo.setText(searchValue);
            mHolder.mEtDiagnosisInfo.setSelection(searchValue.length());
        }
        reqDataInfo();
    }

    @Override
    public void showSolutions(DefaultAuxDiagnosisInfoDataModel listBean) {
        // Both indicators are closed because the reply does not say whether refresh or load-more
        // started it.
        mHolder.refreshLayout.finishLoadMore();
        mHolder.refreshLayout.finishRefresh();
        if (listBean != null && listBean.getRecords() != null && listBean.getRecords().size() > 0) {
            mHolder.mLlData.setVisibility(View.VISIBLE);
            mHolder.mLlEmpty.setVisibility(View.GONE);
            // Page 1 replaces the adapter's rows, and any later page is appended after them.
            if (pageNum == 1) {
                mHolder.mPageAdapter.setList(listBean.getRecords());
            } else {
                mHolder.mPageAdapter.addList(listBean.getRecords());
            }
        } else if (pageNum == 1) {
            mHolder.mLlData.setVisibility(View.GONE);
            mHolder.mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            // A later page that brought no records is asked for again on the next load-more.
            pageNum = pageNum - 1;
        }
    }
}
