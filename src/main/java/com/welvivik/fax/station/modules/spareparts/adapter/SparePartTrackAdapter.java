/*
 * Binds spare-part tracking rows: code, update time and name as labelled text, a status icon
 * chosen from the order status, and a divider shown on every row except the first. convert calls
 * setDivider first, which reads the holder's layout position.
 */
package com.welvivik.fax.station.modules.spareparts.adapter;

import android.text.TextUtils;
import android.view.View;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.beans.TrackBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SparePartTrackAdapter extends BaseQuickAdapter<TrackBean.ListBean, BaseViewHolder> {

    public SparePartTrackAdapter(int layoutResId, List<TrackBean.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TrackBean.ListBean item) {

        setDivider(helper);
        // Values are concatenated as they are, so a null field appears as the text null.
        helper.setText(R.id.sst_item_number, "备件代码: " + item.getSparePartsOrder());
        helper.setText(R.id.sst_item_time, "状态更新: " + item.getUpdateTime());
        helper.setText(R.id.sst_item_code, "备件名称: " + item.getSparePartsOrderName());

        //备件状态 1：已审核、2：待发货、3：已发货
        String orderStatus = item.getOrderStatus();
        // Any status other than "1", "2" or "3" clears the image.
        if (TextUtils.equals(orderStatus, "1")) {
            helper.setImageResource(R.id.sst_item_state, R.drawable.icon_audited);
        } else if (TextUtils.equals(orderStatus, "2")) {
            helper.setImageResource(R.id.sst_item_state, R.drawable.icon_wait_goods);
        } else if (TextUtils.equals(orderStatus, "3")) {
            helper.setImageResource(R.id.sst_item_state, R.drawable.icon_send_goods);
        } else {
            helper.setImageDrawable(R.id.sst_item_state, null);
        }
    }

    private void setDivider(BaseViewHolder helper) {
        // Runs on every bind, so a recycled view moved to position 0 hides its divider again and
        // one moved elsewhere shows it.
        int layoutPosition = helper.getLayoutPosition();
        View divider = helper.getView(R.id.sst_item_divider);
        //第一个数据不显示
        if (layoutPosition == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}
