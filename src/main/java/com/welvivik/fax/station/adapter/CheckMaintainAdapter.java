/*
 * Binds one first-maintenance record to each list row through the shared SimpleBaseAdapter. The
 * base class supplies a ViewHolder and the row layout from getResourceLayout, and
 * doViewHolderToData fills the row's three text views for a given position.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvivik.adapter.SimpleBaseAdapter;
import com.welvivik.adapter.ViewHolder;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.FirstMaintainBean;

import java.util.List;

public class CheckMaintainAdapter extends SimpleBaseAdapter {
    public CheckMaintainAdapter(Context mContext, List<FirstMaintainBean.ListBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public void doViewHolderToData(final int position, ViewHolder holder) {
        // The cast relies on the constructor having been given a list of
        // FirstMaintainBean.ListBean.
        FirstMaintainBean.ListBean firstMaintainBean = (FirstMaintainBean.ListBean) mDatas.get(position);
        TextView tv_engine = (TextView) holder.getView(R.id.tv_engine);
        TextView tv_distance = (TextView) holder.getView(R.id.tv_distance);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        tv_engine.setText(firstMaintainBean.getMaintainName());
        // Mileage and time are joined to fixed labels by string concatenation, so a null value
        // shows as the text "null".
        tv_distance.setText("首保里程（km）："+firstMaintainBean.getFirstMaintainMile());
        tv_time.setText("首保时间："+firstMaintainBean.getFirstMaintainTime());
    }

    @Override
    public int getResourceLayout() {
        return R.layout.layout_first_maintain_item;
    }
}
