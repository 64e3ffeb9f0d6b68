/*
 * Binds chart legend rows for monitored parameters. Each row shows the name, the unit in
 * parentheses and the current value from the ParameterMonitorDataModel, on a background in the
 * item's chart line color, or gray when the item is not shown on the chart. updateParameterMonitor
 * swaps in new monitor data and redraws.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;
import com.zendador.cloud.platform.strategy.core.widget.test.ChartColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * [参数监控-图表项列表]
 *
 */
public class ParameterMonitorChartTipsListAdapter extends BaseListAdapter<ParameterItemModel> {

    /**
     * Set by setTipsColors and cleared on every notifyDataSetChanged, so a value lasts only until
     * the next refresh; bindView colors rows from the sid instead.
     */
    private int[] tipsColors;

    private ParameterMonitorDataModel parameterMonitor;

    public ParameterMonitorChartTipsListAdapter(Context context) {
        super(context);
    }

    @Override
    public void notifyDataSetChanged() {
        tipsColors = null;
        super.notifyDataSetChanged();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_monitor_chart_tips, null);
        }

        AutoFitTextView tipsTextView = (AutoFitTextView) parseView(convertView, R.id.item_parameter_chart_value_textView);
        AutoFitTextView tipsNameTextView = (AutoFitTextView) parseView(convertView, R.id.item_parameter_chart_name_textView);
        TextView tipsUnitTextView = (TextView) parseView(convertView, R.id.item_parameter_chart_unit_textView);

        ParameterItemModel itemData = getItem(position);
        if (itemData.isShowToChart()) {
            // The color is built from the sid text, so the row takes the color ChartColorUtils
            // gives that parameter's line.
            convertView.setBackgroundColor(ChartColorUtils.buildLineColor(String.valueOf(itemData.sid)));

        } else {
            convertView.setBackgroundColor(Color.GRAY);
        }
        tipsNameTextView.setText(itemData.name);

        // A unit "rpm" shows as "(rpm)"; a null unit shows as "(null)".
        tipsUnitTextView.setText(String.format("(%s)", itemData.unitName));

        if (parameterMonitor != null) {
            tipsTextView.setText(parameterMonitor.getDefaultValueBySid(itemData.sid));
        } else {
            // Before any monitor data arrives, every row shows the default placeholder value.
            tipsTextView.setText(R.string.parameter_monitor_label_value_default);
        }

        return convertView;
    }

    @Override
    public void setList(List<ParameterItemModel> dataList) {
        // A null list is replaced with an empty one, so binding never sees null.
        super.setList(dataList == null ? new ArrayList<ParameterItemModel>() : dataList);
    }

    public void setTipsColors(int[] tipsColors) {
        this.tipsColors = tipsColors;
    }

    public void updateParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        this.parameterMonitor = parameterMonitor;
        notifyDataSetChanged();
    }

}
