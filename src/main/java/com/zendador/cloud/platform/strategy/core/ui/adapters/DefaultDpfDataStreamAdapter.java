/*
 * Shows DPF data stream parameters as striped rows of name and live value. setData replaces the
 * parameter list and drops any earlier readings. updateDataStream supplies new readings, and each
 * bind looks up a parameter's value by its sid. Rows show "--" until readings arrive or when a
 * value is empty.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultDpfDataStreamAdapter extends RecyclerView.Adapter<DefaultDpfDataStreamAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before setData is called.
     */
    protected List<ParameterItemModel> data = new ArrayList<>();
    protected ParameterMonitorDataModel monitorData;
    /**
     * Fill colour for even rows. Odd rows are white.
     */
    protected int bgColor = Color.parseColor("#F2F2F2");

    @Override
    public DefaultDpfDataStreamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new DefaultDpfDataStreamAdapter.ViewHolder(
                layoutInflater.inflate(R.layout.item_default_dpf_data_stream, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: rows 0, 2 and 4 get the grey fill, and rows 1, 3 and 5 get white.
        holder.llParamItem.setBackgroundColor(position % 2 == 0 ? this.bgColor : Color.WHITE);
        ParameterItemModel item = data.get(position);
        holder.tvParamName.setText(item.name);
        // No readings yet, so only the name is shown.
        if (this.monitorData == null) {
            holder.tvParamValue.setText("--");
            return;
        }
        String value = this.monitorData.getDefaultValueBySid(item.sid);
        // The unit is appended directly, so "85" with unit "°C" shows "85°C". A null or empty
        // value shows "--" without a unit.
        holder.tvParamValue.setText(!TextUtils.isEmpty(value) ? (value + item.unitName) : "--");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<ParameterItemModel> data) {
        this.data = data;
        // Readings belong to the old parameter list, so they are cleared until updateDataStream
        // supplies new ones.
        this.monitorData = null;
        notifyDataSetChanged();
    }

    public void updateDataStream(ParameterMonitorDataModel monitorData) {
        this.monitorData = monitorData;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llParamItem;
        TextView tvParamName;
        TextView tvParamValue;

        public ViewHolder(View view) {
            super(view);
            llParamItem = view.findViewById(R.id.ll_dpf_data_stream_item);
            tvParamName = view.findViewById(R.id.tv_dpf_data_stream_name);
            tvParamValue = view.findViewById(R.id.tv_dpf_data_stream_value);
        }
    }
}
