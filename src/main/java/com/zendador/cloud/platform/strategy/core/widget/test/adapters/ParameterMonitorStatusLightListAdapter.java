/*
 * Shows one row per parameter that has a status light, with its display name and an on/off light
 * read from the ParameterMonitorDataModel. setList filters the items, and updateParameterMonitor
 * stores new monitor data and redraws so the lights follow it.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.widget.SwitchStatusLightView;

import java.util.ArrayList;
import java.util.List;

/**
 * [参数监控-状态灯列表]
 *
 */
public class ParameterMonitorStatusLightListAdapter extends BaseListAdapter<ParameterItemModel> {

    private ParameterMonitorDataModel parameterMonitor;

    public ParameterMonitorStatusLightListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_monitor_status_light, null);
        }

        SwitchStatusLightView statusLightView = (SwitchStatusLightView) parseView(convertView, R.id.item_status_light_switch);
        // Set on every bind because rows are recycled; the light is display only.
        statusLightView.setCanChange(false);

        TextView nameTextView = (TextView) parseView(convertView, R.id.item_status_light_name);

        ParameterItemModel itemData = getItem(position);

        nameTextView.setText(itemData.getDisplayName());

        if (parameterMonitor != null) {
            statusLightView.setStatus(parameterMonitor.isOn(itemData.sid));
        } else {
            // With no monitor yet, the light gets a null status instead of on or off.
            statusLightView.setStatus(null);
        }

        return convertView;
    }

    @Override
    public void setList(List<ParameterItemModel> dataList) {
        // Builds a new list that keeps only items with a status light, in their original order. A
        // null input gives an empty list, and the caller's list is left unchanged.
        final List<ParameterItemModel> result = new ArrayList<>();

        if (dataList != null) {
            for (ParameterItemModel model : dataList) {
                if (model.hasStatusLight()) {
                    result.add(model);
                }
            }
        }
        super.setList(result);
    }

    public void updateParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        this.parameterMonitor = parameterMonitor;
        notifyDataSetChanged();
    }

}
