/*
 * Sets the checked, fixed or open look of each code circle on top of StitchAdapter's binding.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import com.zendador.cloud.platform.strategy.core.R;

public class StitchCanLowAdapter extends StitchAdapter {

    @Override
    public void onBindViewHolder(StitchAdapter.StitchHolder holder, int position) {
        // Clearing index means the rows stay unchecked after the flag is turned off, until the
        // next tap.
        if (isAllUnselected) {
            index = -1;
        } else {
            if (index == position) {
                holder.itemView.setEnabled(true);
                super.onBindViewHolder(holder, position);
                holder.mIvCan.setImageResource(R.drawable.icon_hook_ckecked);
                return;
            }
        }
        //第八个禁止点击
        holder.itemView.setEnabled(position != 7);
        super.onBindViewHolder(holder, position);
        if (position == 7) {
            holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_red);
        } else {
            holder.mIvCan.setImageResource(R.drawable.shape_stoke_oval_gray);
        }
    }
}
