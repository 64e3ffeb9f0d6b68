/*
 * Shows OBDInfoMenuInfo entries as tabs in a RecyclerView, with the checked entry highlighted and
 * taps passed to a listener. Selection is kept on the items themselves through setChecked, keyed
 * by id.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoMenuListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DefaultOBDInfoMenuListAdapter extends RecyclerView.Adapter<DefaultOBDInfoMenuListViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(OBDInfoMenuInfo menuInfo);
    }

    /**
     * getMenuList returns this same list, and changes a caller makes through it trigger no
     * refresh.
     */
    private List<OBDInfoMenuInfo> menuList = new ArrayList<>();

    public List<OBDInfoMenuInfo> getMenuList() {
        return menuList;
    }

    /**
     * Every entry whose id equals the given id is checked and all others are cleared, followed by
     * a full refresh. Ids must not be null.
     */
    public void setSelected(OBDInfoMenuInfo menu) {
        for (OBDInfoMenuInfo info : menuList) {
            info.setChecked(info.getId().equals(menu.getId()));
        }
        notifyDataSetChanged();
    }

    public void setMenuList(List<OBDInfoMenuInfo> menuList) {
        // The removal is reported with the old size before the insert. For example, replacing 3
        // entries with 5 reports removal of 3 rows at position 0, then insertion of 5 rows at
        // position 0.
        int size = this.menuList.size();
        this.menuList.clear();
        notifyItemRangeRemoved(0, size);
        this.menuList.addAll(menuList);
        notifyItemRangeInserted(0, menuList.size());
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    @Override
    public DefaultOBDInfoMenuListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_obd_info_tab,
                parent, false);
        return new DefaultOBDInfoMenuListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DefaultOBDInfoMenuListViewHolder holder, int position) {
        final OBDInfoMenuInfo info = menuList.get(position);
        holder.setName(info.getName());
        holder.setSelected(info.isChecked());
        // The click handler is only attached when a listener exists at bind time, so set it before
        // rows are bound. Rows bound earlier keep their previous click state.
        if (onItemClickListener != null) {
            holder.setOnClickListener(v -> onItemClickListener.onItemClick(info));
        }
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
