/*
 * Customizes the CAN channel rows of StitchCanGroupAdapter. Rows use a local layout and get a CAN
 * label numbered from 1. They alternate between two background colors, and the first three rows
 * have their delete icon hidden.
 */
package com.privobex.fawjf.sdk.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.ui.adapters.StitchCanGroupAdapter;
import com.privobex.fawjf.sdk.R;

/**
 * Description : CAN通道选择Adapter
 */
public class YQStitchCanGroupAdapter extends StitchCanGroupAdapter {
    @Override
    public StitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化自定义布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stitch_can_group, parent, false);
        return new StitchHolder(view);
    }

    @Override
    public void onBindViewHolder(StitchHolder holder, int position) {
        // The base binding runs first, so the label, color and delete visibility set below are
        // applied on top of it.
        super.onBindViewHolder(holder, position);
        TextView tvChannel = holder.itemView.findViewById(R.id.tv_can_channel);
        // Position 0 shows CAN1, position 1 shows CAN2, and so on.
        tvChannel.setText("CAN" + (position + 1));
        // Even positions get the first color and odd positions the second, so neighbouring rows
        // always differ.
        if (position % 2 == 0) {
            tvChannel.setBackgroundResource(R.color.theme_color_c6d3ff);
        } else {
            tvChannel.setBackgroundResource(R.color.theme_color_d7e0ff);
        }
        // Positions 0 to 2 never show the delete icon; later rows keep whatever visibility the
        // base binding set.
        if (position <= 2) {
            holder.mIvDelete.setVisibility(View.GONE);
        }
    }
}
