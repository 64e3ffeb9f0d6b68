/*
 * A RecyclerView row that holds a single tab label. The name, the selected state and the click
 * listener are all applied to that label, not to the row view itself.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;

public class DefaultOBDInfoMenuListViewHolder extends RecyclerView.ViewHolder {
    private TextView nameTextView ;

    public DefaultOBDInfoMenuListViewHolder(View itemView) {
        super(itemView);
        // None of the setters check for null, so the row layout must contain tv_tab or every call
        // throws NullPointerException.
        nameTextView = itemView.findViewById(R.id.tv_tab);
    }

    public void setName(String name) {
        nameTextView.setText(name);
    }

    public void setSelected(boolean isSelected) {
        nameTextView.setSelected(isSelected);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        nameTextView.setOnClickListener(listener);
    }

}
