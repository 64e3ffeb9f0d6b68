/*
 * Fills each row of a fault list from a FaultBean, showing its name and, depending on the
 * faultType given at construction, either an image or a select label. Tapping the select label
 * hands that row's bean back to the hosting Activity as its result and closes that Activity. The
 * Context passed in must be an Activity for the tap to work, since it is cast to one.
 */
package com.welvivik.fax.station.activity.repair.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.adapter.SimpleBaseAdapter;
import com.welvivik.adapter.ViewHolder;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.FaultBean;

import java.util.List;

public class FaultTypeAdapter extends SimpleBaseAdapter<FaultBean> {

    /**
     * Kept only to reach the hosting Activity in the click handler, where the cast throws
     * ClassCastException if this is not an Activity.
     */
    private Context context;
    private int faultType;

    public FaultTypeAdapter(Context mContext, List<FaultBean> data, int faultType) {
        super(mContext, data);
        this.context = mContext;
        this.faultType = faultType;
    }

    @Override
    public int getResourceLayout() {
        return R.layout.item_fault_type;
    }

    @Override
    public void doViewHolderToData(int position, ViewHolder mViewHolder) {
        final FaultBean bean = getmDatas().get(position);

        ((TextView) (mViewHolder.convertView.findViewById(R.id.tv_fault_name))).setText(bean.getMainLossPartsName());
        TextView tv_select = (TextView) mViewHolder.convertView.findViewById(R.id.tv_select);
        ImageView tv_fault_img = (ImageView) mViewHolder.convertView.findViewById(R.id.tv_fault_img);
        // Types 1 and 2 show the image and hide the select label, and type 3 does the reverse. Any
        // other value changes neither view, so a recycled row keeps whatever visibility it had
        // before.
        if (faultType == 1) {
            tv_select.setVisibility(View.GONE);
            tv_fault_img.setVisibility(View.VISIBLE);
        } else if (faultType == 2) {
            tv_select.setVisibility(View.GONE);
            tv_fault_img.setVisibility(View.VISIBLE);
        } else if (faultType == 3) {
            tv_select.setVisibility(View.VISIBLE);
            tv_fault_img.setVisibility(View.GONE);
        }

        // The listener captures this row's bean, so a tap returns the bean the row was bound to.
        // setResult must come before finish so that the result under code 1023 and key
        // "faultThree" reaches the caller.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //把返回数据存入Intent
                intent.putExtra("faultThree", bean);
                //设置返回数据
                ((Activity) context).setResult(1023, intent);
                //关闭Activity
                ((Activity) context).finish();
            }
        });

    }
}
