/*
 * Binds the rewrite-application result list screen. It looks up its views and wires a vertical
 * RecyclerView to a YQRewriteApplyResultListAdapter built with the caller's HandleListener. It
 * then switches between a no-data panel and a list panel. After a load, the owner calls
 * setRecyclerViewData, which stops the swipe-refresh spinner and picks the panel to show. setEdit
 * turns on the adapter's checkboxes and the edit bar together, and the check-all box passes its
 * state straight to the adapter. Delete and refresh behaviour is supplied by the owner through the
 * two listener setters.
 */
package com.privobex.fawjf.ids.framework.mvp.holder.rewrite;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.ui.adapters.rewite.YQRewriteApplyResultListAdapter;

import java.util.List;

public class YQRewriteApplyResultListHolder extends ViewHolder implements View.OnClickListener {
    public final static int LAYOUT_ID = R.layout.fragment_yq_rewrite_apply_result_list;
    private final YQRewriteApplyResultListAdapter.HandleListener handleListener;

    private LinearLayout mLLNoData;
    private RecyclerView mRcv;
    private LinearLayout mLLHaveData;
    public SwipeRefreshLayout mSfl;
    public CheckBox mCbCheckAll;
    public YQRewriteApplyResultListAdapter mAdapter;
    private LinearLayout mRLEdit;
    private TextView mTvDelete;


    /**
     * handleListener is stored before initView runs because initView passes it into the adapter;
     * swapping these lines would give the adapter a null listener.
     */
    public YQRewriteApplyResultListHolder(View itemView, YQRewriteApplyResultListAdapter.HandleListener handleListener) {
        super(itemView);
        this.handleListener = handleListener;
        initView(itemView);
    }

    public void initView(View view) {
        mLLHaveData = view.findViewById(R.id.ll_have_data);
        mLLNoData = view.findViewById(R.id.ll_no_data);
        mSfl = view.findViewById(R.id.sfl);
        mRcv = view.findViewById(R.id.rcv_rewrite_apply_result);
        mRLEdit = view.findViewById(R.id.ll_edit);
        mTvDelete = view.findViewById(R.id.tv_delete);
        mCbCheckAll = view.findViewById(R.id.cb_check_all);
        mCbCheckAll.setOnClickListener(this);
        mAdapter = new YQRewriteApplyResultListAdapter($context(), handleListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context(), RecyclerView.VERTICAL, false);
        mRcv.setLayoutManager(linearLayoutManager);
        mRcv.setAdapter(mAdapter);
        // The layout manager and adapter are attached here, so the list can render as soon as
        // setRecyclerViewData supplies items.
        mRcv.setItemAnimator(new DefaultItemAnimator());
        setDrawableLeftSize();
        // The screen starts on the no-data panel until the first setRecyclerViewData call.
        showNoDataUI();
    }

    /**
     * Keeps the adapter's checkbox mode and the edit bar in step: true shows both, and false hides
     * the bar with GONE so it takes no space.
     */
    public void setEdit(boolean isEdit) {
        mAdapter.setShowCheckBox(isEdit);
        if (isEdit) {
            mRLEdit.setVisibility(View.VISIBLE);
        } else {
            mRLEdit.setVisibility(View.GONE);
        }
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        mTvDelete.setOnClickListener(listener);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        mSfl.setOnRefreshListener(refreshListener);
    }

    public void setRecyclerViewData(List<RewriteApplyBean> data) {
        // The spinner is stopped before the branch, so a pull-to-refresh ends whether the result
        // is empty or not.
        mSfl.setRefreshing(false);
        if (Check.isEmpty(data)) {
            showNoDataUI();
        } else {
            showHaveDataUI();
            mAdapter.setData(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_check_all:
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state and the adapter's check-all follows it.
                if (mCbCheckAll.isChecked()) {
                    mAdapter.setCheckAll(true);
                } else {
                    mAdapter.setCheckAll(false);
                }
                break;
        }
    }

    /**
     * 设置图片大小
     */
    public void setDrawableLeftSize() {
        Drawable drawable = $context().getDrawable(R.mipmap.sqjglb_ic_sc);
        // Pads the icon bounds by 14 px in width and 10 px in height, so a 24x24 icon gets 38x34
        // bounds; setCompoundDrawables draws with bounds as set, so they must be set before that
        // call.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 14, drawable.getIntrinsicHeight() + 10);
        mTvDelete.setCompoundDrawables(drawable, null, null, null);
        mTvDelete.setCompoundDrawablePadding(10);
    }

    /**
     * The two panels are shown one at a time; showHaveDataUI is the mirror of this method.
     */
    public void showNoDataUI() {
        mLLNoData.setVisibility(View.VISIBLE);
        mLLHaveData.setVisibility(View.GONE);
    }

    public void showHaveDataUI() {
        mLLHaveData.setVisibility(View.VISIBLE);
        mLLNoData.setVisibility(View.GONE);
    }


}
