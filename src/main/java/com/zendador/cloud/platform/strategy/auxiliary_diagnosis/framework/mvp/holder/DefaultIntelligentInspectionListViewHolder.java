/*
 * Holds the views of an intelligent-inspection list screen: a RecyclerView inside a
 * SmartRefreshLayout, plus separate empty and data containers. The constructor creates its own
 * DefaultIntelligentInspectionListPageAdapter and binds it to the list with a vertical
 * LinearLayoutManager, so the adapter exists once the holder is built. This class never changes
 * the visibility of mLlEmpty or mLlData; that is left to its users.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultIntelligentInspectionListPageAdapter;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.support.smart.refresh.layout.SmartRefreshLayout;

public class DefaultIntelligentInspectionListViewHolder extends ViewHolder {
    public static int LAYOUT_ID = R.layout.fragment_default_intelligent_inspection_list;

    public RecyclerView  pageRecyclerView;
    public DefaultIntelligentInspectionListPageAdapter  mPageAdapter;
    public SmartRefreshLayout  refreshLayout;
    public LinearLayout mLlEmpty;
    public LinearLayout mLlData;


    public DefaultIntelligentInspectionListViewHolder(View view) {
        super(view);
        pageRecyclerView = (RecyclerView) view.findViewById(R.id.aux_diagnosis_page_rv);
        refreshLayout  = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);

        //FIXME 构造时 初始化 未由Presenter托管
        mPageAdapter = new DefaultIntelligentInspectionListPageAdapter ();
        // Vertical orientation stacks the list items top to bottom; it is LinearLayoutManager's
        // default, set here explicitly.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pageRecyclerView.setLayoutManager(linearLayoutManager);
        pageRecyclerView.setAdapter(mPageAdapter);

        // Both containers are only looked up here; no visibility is set on them.
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLlData = (LinearLayout) view.findViewById(R.id.ll_data);
    }
}
