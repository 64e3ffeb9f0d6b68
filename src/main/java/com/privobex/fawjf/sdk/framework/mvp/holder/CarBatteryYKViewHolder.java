/*
 * Attaches a vertical adapter of battery location strings to the layout's recycler view and
 * exposes that view through getRecyclerView. setParams passes the strings to the adapter. It is
 * ignored when the layout had no recycler view, because the adapter is then never created.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.ui.activities.battery.CarBatteryLocationAdapter;

import java.util.List;

public class CarBatteryYKViewHolder extends ViewHolder {
    public CarBatteryLocationAdapter adapter;

    private final RecyclerView recyclerView;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public CarBatteryYKViewHolder(View view) {
        super(view);

        recyclerView = view.findViewById(R.id.recyclerViewLocation);
        if (null != recyclerView) {
            // The adapter and layout manager are set only when the view exists; otherwise
            // getRecyclerView returns null and the adapter stays null.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setAdapter(adapter = new CarBatteryLocationAdapter());
            recyclerView.setLayoutManager(layoutManager);
        }
    }
    public void setParams(List<String> params) {
        if (null != adapter) {
            adapter.setData(params);
        }
    }

}
