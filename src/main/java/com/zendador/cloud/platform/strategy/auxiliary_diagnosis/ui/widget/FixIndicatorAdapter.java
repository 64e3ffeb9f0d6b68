/*
 * Feeds an indicator strip with one tab view per solution-type bean, and each tab shows its bean's
 * name. update swaps in new beans by refilling the adapter's own list and then tells the indicator
 * to redraw. getCount and getView both read that same list, so its size sets how many tabs are
 * drawn.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.Indicator;

import java.util.ArrayList;
import java.util.List;

public class FixIndicatorAdapter extends Indicator.IndicatorAdapter {

    public Context context;
    public List<DefaultAuxDiagnosisListDataModel.SolutionTypesTabBean> tabTypeList = new ArrayList<>();

    public FixIndicatorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The public list could have been set to null from outside; this reports no tabs in that
        // case.
        return tabTypeList == null ? 0 : tabTypeList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. A new one is inflated with no parent, so the root
        // layout params from the XML are not applied.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.view_tab_item, null);
        }
        DefaultAuxDiagnosisListDataModel.SolutionTypesTabBean model = tabTypeList.get(position);
        TextView textView = convertView.findViewById(R.id.textView);
        textView.setText(model.getName());
        return convertView;
    }

    public void update(List<DefaultAuxDiagnosisListDataModel.SolutionTypesTabBean> tabTypeList) {
        // Keeps the same list object and replaces its contents, so anything holding a reference to
        // tabTypeList sees the new items.
        if (this.tabTypeList != null) {
            this.tabTypeList.clear();
        }
        this.tabTypeList.addAll(tabTypeList);
        notifyDataSetChanged();
    }
}
