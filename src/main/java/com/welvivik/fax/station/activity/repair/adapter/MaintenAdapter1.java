/*
 * Renders each maintenance item as a single tv_fixed label through BaseQuickAdapter. The label
 * gets the ic_mainten background and green text when the item's status is 1 or the item is
 * checked, and the unchecked background with grey text otherwise. Long clicks on that label are
 * registered so the owner can receive them through the adapter's child long-click listener.
 */
package com.welvivik.fax.station.activity.repair.adapter;

import android.graphics.Color;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.MaintenBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MaintenAdapter1 extends BaseQuickAdapter<MaintenBean, BaseViewHolder> {

    public MaintenAdapter1(List<MaintenBean> data) {
        super(R.layout.item_fixed, data);
        addChildLongClickViewIds(R.id.tv_fixed);
    }

    @Override
    protected void convert(BaseViewHolder holder, MaintenBean maintenBean) {
        holder.setText(R.id.tv_fixed, maintenBean.getMaintainName());

        // Status 1 takes precedence, so such an item is drawn highlighted whatever isCheck holds.
        if (maintenBean.getStatus() == 1) {
            holder.setBackgroundResource(R.id.tv_fixed, R.drawable.ic_mainten).setTextColor(R.id.tv_fixed, Color.parseColor("#32BFAC"));
        } else {
            if (maintenBean.isCheck()) {
                holder.setBackgroundResource(R.id.tv_fixed, R.drawable.ic_mainten).setTextColor(R.id.tv_fixed, Color.parseColor("#32BFAC"));
            } else {
                holder.setBackgroundResource(R.id.tv_fixed, R.drawable.bg_checkbox_uncheck_1).setTextColor(R.id.tv_fixed, Color.parseColor("#999999"));
            }
        }
    }

}
