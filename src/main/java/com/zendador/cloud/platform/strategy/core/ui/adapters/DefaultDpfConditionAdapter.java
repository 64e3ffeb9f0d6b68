/*
 * Shows DPF conditions as rows with a pass or fail icon, a name and an optional value. setData
 * swaps in a new list and redraws, getItemCount and getItem treat a null list as empty, and
 * getItem returns null for out-of-range positions, which onBindViewHolder skips.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;

import java.util.List;

public class DefaultDpfConditionAdapter extends RecyclerView.Adapter<DefaultDpfConditionAdapter.ViewHolder> {

    /**
     * Replaced by setData and read directly by getItem and getItemCount. Null means no rows.
     */
    public List<DpfConditionEntity> data;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(layoutInflater.inflate(R.layout.item_dpf_condition, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so the RecyclerView does not reuse it for other
        // positions.
        holder.setIsRecyclable(false);
        DpfConditionEntity entity = getItem(position);
        if (entity != null) {
            // Status 1 shows the check icon, and every other value shows the cross.
            holder.status.setImageResource(entity.status == 1 ? R.drawable.image_check : R.drawable.image_cross);
            // Strips every space character, for example "Soot load" becomes "Sootload".
            holder.name.setText(entity.name.replaceAll(" ", ""));
            TextView value = holder.value;
            // The value is written only when the view is already visible. This adapter never
            // changes that visibility.
            if (value.getVisibility() == View.VISIBLE) {
                value.setText(entity.value);
            }
        }
    }

    public void setData(List<DpfConditionEntity> entities) {
        data = entities;
        notifyDataSetChanged();
    }

    public DpfConditionEntity getItem(int index) {
        // Negative indices, indices at or beyond the size, and a null list all give null.
        if (data == null || index <= -1 || index >= data.size()) {
            return null;
        }
        return data.get(index);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView value;
        public TextView name;
        public ImageView status;

        public ViewHolder(View view) {
            super(view);
            value = view.findViewById(R.id.tv_condition_value);
            name = view.findViewById(R.id.tv_condition_name);
            status = view.findViewById(R.id.image_status);
        }
    }
}
