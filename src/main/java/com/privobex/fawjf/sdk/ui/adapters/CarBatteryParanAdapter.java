/*
 * Lists parameter items by name and fills in each value from the latest monitor data package,
 * looked up by the item's sid. setData replaces the items and drops the current package, so every
 * value shows "--" until updateDataStream supplies a new package. Each package update rebinds
 * every row.
 */
package com.privobex.fawjf.sdk.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.privobex.fawjf.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class CarBatteryParanAdapter extends RecyclerView.Adapter<CarBatteryParanAdapter.ViewHolder>{

    protected ParameterMonitorDataModel monitorData;

    protected List<ParameterItemModel> data = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_battery_param, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ParameterItemModel itemModel = data.get(position);
        holder.tvParamName.setText(itemModel.name);

        if (monitorData == null) {
            holder.tvParamValue.setText("--");
        } else {
            String valueBySid = monitorData.getDefaultValueBySid(itemModel.sid);
            // An empty value shows "--" with no unit. Otherwise the unit is appended directly; for
            // example, a value of 12.5 with unit V shows 12.5V.
            holder.tvParamValue.setText(TextUtils.isEmpty(valueBySid) ? "--" : valueBySid + itemModel.unitName);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<ParameterItemModel> data) {
        // The items are copied into the adapter's own list. A null argument leaves the list empty.
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        monitorData = null;
        notifyDataSetChanged();
    }

    public void updateDataStream(ParameterMonitorDataModel pack) {
        this.monitorData = pack;
        notifyDataSetChanged();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvParamName,tvParamValue;

        public ViewHolder(View itemView) {
            super(itemView);

            tvParamName = itemView.findViewById(R.id.tv_param_name);
            tvParamValue = itemView.findViewById(R.id.tv_param_value);
        }

    }
}
