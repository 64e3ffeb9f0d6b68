/*
 * Binds the rewrite package cache list screen. It looks up its views and attaches a vertical
 * RecyclerView backed by a YQRewriteCacheListAdapter that receives the caller's HandleListener. It
 * then toggles between an empty panel and a list panel. The owner feeds loaded cache entries to
 * setRecyclerViewData, which ends any refresh and chooses the panel to show. setEdit couples the
 * adapter's checkbox mode with the edit bar, and the check-all box relays its state to the
 * adapter. The owner supplies the delete and refresh actions through two setters.
 */
package com.privobex.fawjf.ids.framework.mvp.holder.rewrite;

import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.ui.adapters.rewite.YQRewriteCacheListAdapter;

import java.util.List;

public class YQRewritePkgCacheListHolder extends ViewHolder implements View.OnClickListener {
    public final static int LAYOUT_ID = R.layout.fragment_yq_rewrite_pkg_list;
    private final YQRewriteCacheListAdapter.HandleListener handleListener;

    private LinearLayout mLLNoData;
    private RecyclerView mRcv;
    private LinearLayout mLLHaveData;

    public SwipeRefreshLayout mSfl;
    public CheckBox mCbCheckAll;
    public YQRewriteCacheListAdapter mAdapter;
    private TextView mTvDelete;
    private TextView mTvComplete;
    private LinearLayout mLlEdit;


    /**
     * The listener field must be assigned before initview, since initview hands it to the new
     * adapter.
     */
    public YQRewritePkgCacheListHolder(View itemView, YQRewriteCacheListAdapter.HandleListener handleListener) {
        super(itemView);
        this.handleListener = handleListener;
        initview(itemView);
    }

    protected void initview(View itemView) {
        mLLHaveData = itemView.findViewById(R.id.ll_have_data);
        mLLNoData = itemView.findViewById(R.id.ll_no_data);
        mSfl = itemView.findViewById(R.id.sfl);
        mRcv = itemView.findViewById(R.id.rcv_rewrite_cache_pkg);
        mLlEdit = itemView.findViewById(R.id.ll_edit);
        mTvDelete = itemView.findViewById(R.id.tv_deleted);
        mTvComplete = itemView.findViewById(R.id.tv_complete);
        mCbCheckAll = itemView.findViewById(R.id.cb_check_all);
        mCbCheckAll.setOnClickListener(this);
        // The adapter is created with the stored HandleListener, so item-level callbacks reach the
        // owner that built this holder.
        mAdapter = new YQRewriteCacheListAdapter($context(), handleListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context(), RecyclerView.VERTICAL, false);
        mRcv.setLayoutManager(linearLayoutManager);
        mRcv.setAdapter(mAdapter);
        mRcv.setItemAnimator(new DefaultItemAnimator());
        setDrawableLeftSize();
        // The screen opens on the empty panel and stays there until non-empty data arrives.
        showNoDataUI();
    }

    /**
     * true shows the adapter's checkboxes and the edit bar; false hides the bar with GONE, freeing
     * its space.
     */
    public void setEdit(boolean isEdit) {
        mAdapter.setShowCheckBox(isEdit);
        if (isEdit) {
            mLlEdit.setVisibility(View.VISIBLE);
        } else {
            mLlEdit.setVisibility(View.GONE);
        }
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        mTvDelete.setOnClickListener(listener);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        mSfl.setOnRefreshListener(refreshListener);
    }

    public void setRecyclerViewData(List<EolRewriteCacheEntity> data) {
        // Refreshing is cleared first, so the swipe spinner stops for both empty and non-empty
        // results.
        mSfl.setRefreshing(false);
        if (Check.isEmpty(data)) {
            showNoDataUI();
        } else {
            showHaveDataUI();
            // The adapter only receives the list on the non-empty branch, after the list panel is
            // made visible.
            mAdapter.setData(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_check_all:
                // By the time onClick fires, the CheckBox has already toggled, so isChecked is the
                // state the user just chose.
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
        Drawable drawable = null;
        // Context.getDrawable exists from API 21, so older devices fall back to
        // Resources.getDrawable for the same resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = $context().getDrawable(R.mipmap.sqjglb_ic_sc);
        } else {
            drawable = $context().getResources().getDrawable(R.mipmap.sqjglb_ic_sc);
        }
        // The bounds are enlarged by 14 px horizontally and 10 px vertically, so a 24x24 icon
        // becomes 38x34; setCompoundDrawables needs bounds set beforehand because it does not size
        // the drawable itself.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 14, drawable.getIntrinsicHeight() + 10);
        mTvDelete.setCompoundDrawables(drawable, null, null, null);
        mTvDelete.setCompoundDrawablePadding(10);
    }

    /**
     * The two panels are mutually exclusive; showHaveDataUI reverses these visibilities.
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
