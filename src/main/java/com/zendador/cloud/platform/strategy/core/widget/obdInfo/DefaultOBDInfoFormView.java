/*
 * Wraps a header row and a RecyclerView, forwarding every data, filter and selection call to the
 * one DefaultOBDInfoFormAdapter the holder creates. setCheckForm and setDataForm switch both the
 * header columns and the adapter's mode. In check form the selection column is shown, while the
 * value and unit columns are hidden. In data form the selection column is hidden and the unit
 * column shown. The filter dialog uses check form and relies on getSelectedData, setAllSelectState
 * and updateByKeyword.
 */
package com.zendador.cloud.platform.strategy.core.widget.obdInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoFormAdapter;

import java.util.List;

public class DefaultOBDInfoFormView extends LinearLayout {
    protected ViewHolder mViewHolder;

    public DefaultOBDInfoFormView(Context context) {
        this(context, null);
    }

    public DefaultOBDInfoFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultOBDInfoFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false so the layout root is returned, then added explicitly
        // so the holder can look up views inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_obd_info_form, this, false);
        addView(view);

        // The holder is built in the constructor, so every public method can use the adapter right
        // after construction.
        this.mViewHolder = new ViewHolder(view);
    }

    public void setData(List<ValueFormData> data) {
        mViewHolder.mFormInfoAdapter.setData(data);
    }

    public void updateDisplayData(List<ValueFormData> newData) {
        mViewHolder.mFormInfoAdapter.updateDisplayData(newData);
    }

    public void setData(int maxItemNum, List<ValueFormData> datas) {
        mViewHolder.mFormInfoAdapter.setData(maxItemNum, datas);
    }

    public void setDataForm() {
        // Only the selection and unit columns change here; the value column keeps its current
        // visibility.
        mViewHolder.mTvCheck.setVisibility(GONE);
        mViewHolder.mTvUnit.setVisibility(VISIBLE);
        mViewHolder.mFormInfoAdapter.setDataForm(true);
    }

    public void setCheckForm(DefaultOBDInfoFormAdapter.SelectedStateListener listener) {
        mViewHolder.mTvCheck.setVisibility(VISIBLE);
        mViewHolder.mTvValue.setVisibility(GONE);
        mViewHolder.mTvUnit.setVisibility(GONE);
        mViewHolder.mFormInfoAdapter.setCheckForm(true);
        // The listener is registered on the adapter, which calls it; the filter dialog uses it to
        // update its select-all box.
        mViewHolder.mFormInfoAdapter.setSelectedStateListener(listener);
    }

    public void setAllSelectState(boolean isSelected) {
        mViewHolder.mFormInfoAdapter.setAllSelectState(isSelected);
    }

    public List<ValueFormData> getSelectedData() {
        return mViewHolder.mFormInfoAdapter.getSelectedData();
    }

    public void updateByKeyword(String str) {
        mViewHolder.mFormInfoAdapter.updateByKeyword(str);
    }

    protected static class ViewHolder {
        private final TextView mTvCheck, mTvId, mTvName, mTvValue, mTvUnit;
        private final RecyclerView mFormRecyclerView;

        private final DefaultOBDInfoFormAdapter mFormInfoAdapter;

        public ViewHolder(View contentView) {
            mTvCheck = contentView.findViewById(R.id.tv_select);
            mTvId = contentView.findViewById(R.id.tv_id);
            mTvName = contentView.findViewById(R.id.tv_name);
            mTvValue = contentView.findViewById(R.id.tv_value);
            mTvUnit = contentView.findViewById(R.id.tv_unit);

            this.mFormRecyclerView = contentView.findViewById(R.id.recycler_view);
            // One adapter per view, created alongside the RecyclerView and attached at once so
            // data set later is displayed.
            this.mFormInfoAdapter = new DefaultOBDInfoFormAdapter();
            this.mFormRecyclerView.setAdapter(mFormInfoAdapter);
        }
    }
}
