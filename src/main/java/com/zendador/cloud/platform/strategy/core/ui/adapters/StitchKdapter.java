/*
 * Chooses each code circle's icon and clickability, then lets StitchAdapter set its text, tag and
 * click listener.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import com.zendador.cloud.platform.strategy.core.R;

public class StitchKdapter extends StitchAdapter {
    @Override
    public void onBindViewHolder(StitchHolder holder, int position) {
        // The checked row comes first, so if index is 3 or 15 that row shows checked and enabled;
        // isAllUnselected is not read here.
        if (index == position) {
            holder.mIvCan.setImageResource(R.drawable.icon_hook_ckecked);
            holder.itemView.setEnabled(true);
        } else if (position == 3) {
            holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_black);
            holder.itemView.setEnabled(false);
        } else if (position == 15) {
            holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_red);
            holder.itemView.setEnabled(false);
        } else {
            holder.mIvCan.setImageResource(R.drawable.shape_stoke_oval_gray);
            holder.itemView.setEnabled(true);
        }
        super.onBindViewHolder(holder, position);
    }
}
