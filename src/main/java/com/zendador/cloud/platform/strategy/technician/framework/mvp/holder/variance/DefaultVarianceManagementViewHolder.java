/*
 * Binds a variance management page: a three-column grid of menu entries plus verified and submit
 * buttons. All three kinds of event are reported to one VarianceListener. The grid handler and the
 * shared onClick both read the listener when the event happens, so it may be set at any time, and
 * events before then are dropped. Null menu entries are ignored.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceManagementAdapter;

import java.util.List;

public class DefaultVarianceManagementViewHolder extends ViewHolder implements View.OnClickListener {

    private VarianceListener listener;
    private DefaultVarianceManagementAdapter adapter;

    public DefaultVarianceManagementViewHolder(View rootView) {
        super(rootView);

        rootView.findViewById(R.id.verified_button).setOnClickListener(this);
        rootView.findViewById(R.id.variance_submit_button).setOnClickListener(this);

        RecyclerView recyclerView = rootView.findViewById(R.id.menu_grid_recyclerview);
        adapter = new DefaultVarianceManagementAdapter();
        recyclerView.setAdapter(adapter);
        // Three columns per row: seven entries, for example, fill two full rows and one cell of a
        // third.
        recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 3));
        adapter.setOnItemClickListener((menuInfo) -> {
            if (menuInfo == null) return;
            if (listener != null) {
                listener.onItemClick(menuInfo);
            }

        });
    }

    public void setMenuInfos(List<MenuInfo> menuInfos) {
        adapter.set(menuInfos);
    }


    public void setListener(VarianceListener listener) {
        this.listener = listener;
    }

    /**
     * Both buttons share this handler and are told apart by view id; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.variance_submit_button) {
            if (listener != null) {
                listener.onSubmit();
            }
        } else if (id == R.id.verified_button) {
            if (listener != null) {
                listener.onVerified();
            }
        }
    }

    /**
     * These callbacks cover a tapped grid entry, the verified button and the submit button.
     */
    public interface VarianceListener {
        void onItemClick(MenuInfo infoBaseEntity);

        void onVerified();

        void onSubmit();
    }

}
