/*
 * Fills a sales-order row with its order number, last status update and spare-part count, each
 * after a fixed label; a missing order number or time leaves only the label.
 */
package com.welvivik.fax.station.modules.spareparts.adapter;

import android.text.TextUtils;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.beans.SaleOrderListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SaleOrderListAdapter extends BaseQuickAdapter<SaleOrderListBean.ListBean, BaseViewHolder> {

    /**
     * Label shared by all three count branches.
     */
    private String partsCount = "备件数量：";

    public SaleOrderListAdapter(int layoutResId, List<SaleOrderListBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderListBean.ListBean item) {
        //销售单号、状态更新、备件数量
        helper.setText(R.id.order_item_number, "销售单号: " + (TextUtils.isEmpty(item.getSystemOrder())? "" : item.getSystemOrder()));
        helper.setText(R.id.order_item_time, "状态更新: " + (TextUtils.isEmpty(item.getUpdateTime()) ? "" : item.getUpdateTime()));

        // An empty count and "0" both show only the label, so zero looks the same as unknown; a
        // count of "3" shows the label followed by 3.
        if (TextUtils.isEmpty(item.getSparePartsOrderCount())) {
            helper.setText(R.id.order_item_count, partsCount);
        } else if (TextUtils.equals("0", item.getSparePartsOrderCount())) {
            helper.setText(R.id.order_item_count, partsCount);
        } else {
            helper.setText(R.id.order_item_count, partsCount + item.getSparePartsOrderCount());
        }
    }
}
