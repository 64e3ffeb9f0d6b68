/*
 * Holds a parameter-template screen made of a category tab bar, a vertical template list, a delete
 * button and a swipe-to-refresh wrapper. bindView fills the tab bar from a string-array resource,
 * while the list adapter is supplied later through setAdapter. A lazily created selection list
 * backs a select mode: enableSelectMode clears it and toggles the adapter's edit mode and the
 * delete button's visibility. updateDeleteStatus enables the button only when Check.isEmpty
 * reports the selection as non-empty. Refresh, tab and delete listeners are passed straight
 * through to the underlying widgets.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TabBarView;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.DeleteButton;
import com.zendador.cloud.platform.strategy.core.ui.adapters.ParameterTemplateListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DefaultParameterTemplateViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_parameter_template;

    /**
     * Field initializers run after super(rootView) returns, so this reads $context() once the base
     * class is set up; the constructor body then uses it for the layout manager and in bindView.
     */
    private Context                     context = $context();
    private TabBarView                  parameterTemplateCategory;
    private RecyclerView                parameterTemplateRecyclerView;
    private DeleteButton                parameterTemplateDeleteButton;
    private SwipeRefreshLayout          swipeRefreshLayout;

    private ParameterTemplateListAdapter        parameterTemplateListAdapter;
    /**
     * Null until getSelectTemplates first runs. Callers add or remove entries in the returned list
     * and then call updateDeleteStatus, because the button state is not refreshed on its own.
     */
    private List<ParameterTemplateItemEntity>   selectTemplates;

    public DefaultParameterTemplateViewHolder(View rootView){
        super(rootView);
        parameterTemplateCategory       = rootView.findViewById(R.id.parameter_template_category);
        parameterTemplateRecyclerView   = rootView.findViewById(R.id.parameter_template_listView);
        parameterTemplateDeleteButton   = rootView.findViewById(R.id.parameter_template_delete_button);
        swipeRefreshLayout 				= rootView.findViewById(R.id.swipe_refresh_layout);

        // Stays hidden until enableSelectMode(true) shows it.
        parameterTemplateDeleteButton.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        parameterTemplateRecyclerView.setLayoutManager(layoutManager);
        parameterTemplateRecyclerView.setHasFixedSize(true);

        // Runs while selectTemplates is still null, so the button's enabled state is set before
        // any selection exists.
        updateDeleteStatus();
        bindView();
    }

    private void bindView(){
        // Read once here and captured by the anonymous adapter, so the tab count and labels stay
        // fixed for the life of this holder.
        String[] categories = context.getResources()
                .getStringArray(R.array.parameter_template_categories);

        parameterTemplateCategory.setAdapter(new TabBarView.TabBarAdapter() {
            @Override
            public int getCount() {
                return categories.length;
            }

            @Override
            public View getOnView(int position, View convertView) {
                return getView(position, convertView, true);
            }

            @Override
            public View getOffView(int position, View convertView) {
                return getView(position, convertView, false);
            }

            @Override
            public void onFocus(View view, boolean isFocus) {

            }

            // Shared by the on and off views. A recycled convertView is reused; otherwise
            // item_parameter_model_tab is inflated with no parent. The label is the category at
            // this position. The underline is VISIBLE for the selected tab and INVISIBLE
            // otherwise, so it keeps its space and the text does not move between states.
            private View getView(int position, View convertView, boolean isOn){
                if(convertView == null){
                    convertView = View.inflate(context, R.layout.item_parameter_model_tab, null);
                }
                TextView textView = convertView.findViewById(R.id.textView);
                textView.setText(categories[position]);

                convertView.findViewById(R.id.view_line).setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
    }

    public void selectDefaultItem(){
        // Selects index 0, the first entry of the category array.
        parameterTemplateCategory.selectItem(0);
    }

    /**
     * Returns null until setAdapter has been called.
     */
    public ParameterTemplateListAdapter getAdapter(){
        return parameterTemplateListAdapter;
    }

    public void setAdapter(ParameterTemplateListAdapter adapter){
        this.parameterTemplateListAdapter = adapter;
        this.parameterTemplateRecyclerView.setAdapter(adapter);
    }

    public List<ParameterTemplateItemEntity> getSelectTemplates(){
        if(selectTemplates == null){
            selectTemplates = new ArrayList<>();
        }

        return selectTemplates;
    }

    public void updateDeleteStatus(){
        if (Check.isEmpty(selectTemplates)){
            parameterTemplateDeleteButton.setEnabled(false);
        } else {
            parameterTemplateDeleteButton.setEnabled(true);
        }
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setRwipeRefreshLayoutRefreshing(boolean isRefreshing){
        this.swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    public void setOnItemSelectedListener(TabBarView.OnItemSelectedListener onItemSelectedListener) {
        parameterTemplateCategory.setOnItemSelectedListener(onItemSelectedListener);
    }

    public void setOnDeleteListener(View.OnClickListener onClickListener) {
        parameterTemplateDeleteButton.setOnClickListener(onClickListener);
    }

    /**
     * Requires setAdapter to have run first, because the adapter field is only assigned there.
     * Because the list is cleared each time, both entering and leaving select mode start from an
     * empty selection.
     */
    public void enableSelectMode(boolean isEnable) {
        getSelectTemplates().clear();
        parameterTemplateListAdapter.setEditMode(isEnable);
        parameterTemplateDeleteButton.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public int getTabBarViewPosition(){
        return parameterTemplateCategory.getCurrentPosition();
    }
}
