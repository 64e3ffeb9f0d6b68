/*
 * Shows a test template's parameters as a searchable list, under a tips header that shows the
 * template name and work condition. The panel forwards each call to its ViewHolder, which finds
 * the views once, puts a single item adapter on the list, and wires the search button to filter
 * that adapter by keyword. Item lists, live samples and the selection listener all go to that one
 * adapter.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorTableItemListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultPresenter.Default.class)
public class ParameterMonitorTablePanel extends BaseFrameLayout {

    protected ViewHolder viewHolder;

    public ParameterMonitorTablePanel(Context context) {
        super(context);
        initView(context);
    }

    public ParameterMonitorTablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    protected void initView(Context context) {
        // attachToRoot true adds the layout as this panel's child, so the ViewHolder can find its
        // views right after.
        LayoutInflater.from(context).inflate(R.layout.widget_parameter_monitor_table_panel, this, true);
        viewHolder = new ViewHolder(this);
    }

    public void showTestTemplateName(String templateName) {
        viewHolder.setParameterTemplateName(templateName);
    }

    public void showParameterItems(List<ParameterItemModel> parameterItemModels) {
        viewHolder.showParameterItems(parameterItemModels);
    }

    public void setParameterMonitor(ParameterMonitorDataModel dataModel){
        viewHolder.setParameterMonitor(dataModel);
    }

    public void setOnSelectedListener(ParameterMonitorTableItemListAdapter.OnSelectedListener onSelectedListener){
        viewHolder.setOnSelectedListener(onSelectedListener);
    }

    public void setSearchEnabled(boolean enabled){
        viewHolder.setSearchEnabled(enabled);
    }

    public void setWorkConditionEnabled(boolean enabled, String workCondition){
        viewHolder.setWorkConditionEnabled(enabled, workCondition);
    }

    public void setRangeList(){

    }

    public static class ViewHolder {
        public LinearLayout layoutSearch;
        public SearchView searchView;

        public LinearLayout layoutRange;
        public TestTemplateTipsView parameterMonitorTemplateTips;

        public ListView parameterListView;

        protected ParameterMonitorTableItemListAdapter itemListAdapter;

        /**
         * Finds and prepares every view in the constructor, so the adapter already exists when any
         * panel method reaches it.
         */
        public ViewHolder(View view) {
            layoutSearch = (LinearLayout) view.findViewById(R.id.parameter_monitor_layout_search);
            layoutRange = (LinearLayout) view.findViewById(R.id.parameter_range);

            searchView = (SearchView) view.findViewById(R.id.parameter_monitor_search);
            parameterMonitorTemplateTips = (TestTemplateTipsView) view.findViewById(R.id.parameter_monitor_template_tips);
            parameterListView = (ListView) view.findViewById(R.id.parameter_list_view);

            initViewData(view.getContext());
        }

        protected void initViewData(Context context) {
            parameterMonitorTemplateTips.showTemplateAnimation(true);
            parameterMonitorTemplateTips.setShowWorkType(true);

            itemListAdapter = new ParameterMonitorTableItemListAdapter(context);
            parameterListView.setAdapter(itemListAdapter);

            searchView.setOnSearchClickListener(v->{
                // The search text is trimmed before filtering, so an all-blank box passes an empty
                // keyword to the adapter.
                String searchKey = searchView.getText().toString().trim();
                itemListAdapter.updateByKeyword(searchKey);
            });
        }

        public void setParameterTemplateName(String templateName) {
            parameterMonitorTemplateTips.setTemplateName(templateName);
        }

        public void setParameterMonitor(ParameterMonitorDataModel dataModel) {
            itemListAdapter.setParameterMonitor(dataModel);
        }

        public void setOnSelectedListener(ParameterMonitorTableItemListAdapter.OnSelectedListener onSelectedListener) {
            itemListAdapter.setOnSelectedListener(onSelectedListener);
        }

        public void showParameterItems(List<ParameterItemModel> itemList) {
            itemListAdapter.setList(itemList);
        }

        public void setSearchEnabled(boolean enabled){
            // GONE takes the search row out of the layout, not just out of sight.
            layoutSearch.setVisibility(enabled ? VISIBLE : GONE);
        }

        public void setWorkConditionEnabled(boolean enabled, String workCondition){

            // The branch below overrides this first call: the tips show a work condition only when
            // enabled and the name is non-empty, while the range row follows enabled alone, so
            // enabled with an empty name shows the range row but no work condition.
            parameterMonitorTemplateTips.changeWorkCondition(enabled);
            layoutRange.setVisibility(enabled ? VISIBLE : GONE);

            if(enabled && !TextUtils.isEmpty(workCondition)){
                parameterMonitorTemplateTips.changeWorkCondition(true);
                parameterMonitorTemplateTips.setWorkConditionName(workCondition);
            }else{
                parameterMonitorTemplateTips.changeWorkCondition(false);
            }


        }
    }

}
