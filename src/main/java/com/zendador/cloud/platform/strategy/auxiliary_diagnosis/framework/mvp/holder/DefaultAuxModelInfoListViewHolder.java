/*
 * Binds the model info list screen: it finds the search button, the autocomplete keyword field,
 * the list, and the containers for the list and for the empty state, then attaches a vertical list
 * adapter created here. showList switches between the two containers.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultAuxModelInfoListAdapter;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

public class DefaultAuxModelInfoListViewHolder extends ViewHolder {

    public static int LAYOUT_ID = R.layout.fragment_default_aux_model_info_list;

    public Button btnSearch;
    public AutoCompleteTextView keyword;
    public RecyclerView recyclerView;
    public DefaultAuxModelInfoListAdapter adapter;
    /**
     * The two containers are swapped only through showList, and it always leaves exactly one of
     * them visible.
     */
    protected LinearLayout llRecyclerViewContainer;
    protected LinearLayout llEmptyDataContainer;


    public DefaultAuxModelInfoListViewHolder(View view) {
        super(view);
        btnSearch = view.findViewById(R.id.btn_model_info_search);
        keyword = view.findViewById(R.id.auto_text_model_info_search);
        recyclerView = view.findViewById(R.id.rv_model_info_list);
        llRecyclerViewContainer = view.findViewById(R.id.ll_model_info_list_container);
        llEmptyDataContainer = view.findViewById(R.id.ll_model_info_list_empty);
        adapter = new DefaultAuxModelInfoListAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(manager);
        // The orientation is set after the manager is attached; VERTICAL is also
        // LinearLayoutManager's default.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    /**
     * Example: showList(false) hides the list container with GONE, so it takes no space, and shows
     * the empty container; showList(true) reverses this.
     */
    public void showList(boolean hasListData){
        if(hasListData){
            llRecyclerViewContainer.setVisibility(View.VISIBLE);
            llEmptyDataContainer.setVisibility(View.GONE);
        }else{
            llRecyclerViewContainer.setVisibility(View.GONE);
            llEmptyDataContainer.setVisibility(View.VISIBLE);
        }
    }
}
