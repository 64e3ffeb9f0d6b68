/*
 * Shows a list of variance entries in a RecyclerView and relays each entry update from the adapter
 * to one outside listener. The adapter's listener is fixed once in the constructor and reads the
 * listener field at call time. So setListener may be called before or after setList, and updates
 * that arrive while no listener is set are dropped.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceCommonAdapter;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.OnVarianceUpdateListener;

import java.util.List;

public class DefaultVarianceCommonViewHolder extends ViewHolder {

    public DefaultVarianceCommonAdapter adapter;
    private OnVarianceUpdateListener listener;

    public DefaultVarianceCommonViewHolder(View rootView) {
        super(rootView);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new DefaultVarianceCommonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager($context()));
        recyclerView.setAdapter(adapter);
        // This forwarding wrapper is registered only once, but it checks the current listener on
        // every update, so replacing or clearing the listener later takes effect at once.
        adapter.setOnUpdateListener(new OnVarianceUpdateListener(){

            @Override
            public void onUpdate(VarianceInfoBaseEntity infoBaseEntity) {
                if(listener != null){
                    listener.onUpdate(infoBaseEntity);
                }
            }
        });

    }

    public void setList(List<VarianceInfoBaseEntity> varianceList){
        adapter.set(varianceList);
    }

    public void setListener(OnVarianceUpdateListener listener) {
        this.listener = listener;
    }
}
