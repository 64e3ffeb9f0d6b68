/*
 * Binds maintenance items to checkboxes in a grid and remembers which positions are checked in a
 * SparseBooleanArray keyed by list position, so the state survives view recycling. Each bind
 * restores the box from that map, and each toggle updates the map and the text colour.
 * getCheckboxValue later turns the checked positions back into beans from data. The second list,
 * myData, is only read in the toggle handler, where each entry whose isCheck is set triggers a
 * full refresh.
 */
package com.welvivik.fax.station.activity.repair.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.welvivik.adapter.CommonBaseAdapter;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.MaintenBean;
import com.welvivik.foundation.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MaintenAdapter extends CommonBaseAdapter<MaintenBean> {

    /**
     * Holds only checked positions, because unchecking deletes the key rather than storing false.
     */
    SparseBooleanArray mCheckStates = new SparseBooleanArray();
    protected List<MaintenBean> myData;
    private boolean isFixed;
    private GridView gridView;

    public MaintenAdapter(Context mContext, List<MaintenBean> data,List<MaintenBean> myData,boolean isFixed,GridView gridView) {
        super(mContext, data);
        this.myData = myData;
        this.isFixed = isFixed;
        this.gridView = gridView;
    }

    @Override
    public int getItemResource() {
        return R.layout.mainten_item;
    }

    @Override
    public View getItemView(final int position, View convertView, CommonBaseAdapter.ViewHolder holder) {
        final MaintenBean bean = data.get(position);
        final CheckBox tv = (CheckBox) holder.getView(R.id.checkbox_mainten);

        tv.setText(bean.getMaintainName());
        // Clearing the listener first stops setChecked from firing a recycled view's old handler.
        // That handler would otherwise write this row's restored state into the map under the
        // older row's position.
        tv.setOnCheckedChangeListener(null);
        tv.setChecked(mCheckStates.get(position, false));
        setTextColor(tv);

        tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isFixed){
                    for (int i = 0; i < data.size(); i++) {
                        if (myData.get(i).isCheck()){
                            MaintenAdapter.this.notifyDataSetChanged();
                        }
                        LogUtil.e("0000000000",myData.get(i).toString());
                    }
                }else {
                    for (int i = 0; i < data.size(); i++) {
                        if (myData.get(i).isCheck()){
                            MaintenAdapter.this.notifyDataSetChanged();
                        }
                        LogUtil.e("0000000000",myData.get(i).toString());
                    }

                }
                setTextColor((CheckBox) buttonView);
                if (isChecked) {
                    // The position is captured at bind time, so the state follows the list index
                    // rather than the bean. Inserting or removing items changes which bean each
                    // stored position refers to.
                    mCheckStates.put(position, true);
                } else {
                    mCheckStates.delete(position);
                }
            }
        });
        return convertView;
    }

    //设置选中和没选中时的字体颜色
    public void setTextColor(CheckBox tv) {
        // Green when checked, grey otherwise. It is called both at bind and on toggle, so the
        // colour follows the current state.
        if (tv.isChecked()) {
            tv.setTextColor(Color.parseColor("#32BFAC"));
        } else {
            tv.setTextColor(Color.parseColor("#999999"));
        }
    }

    public List<MaintenBean> getCheckboxValue() {
        List<MaintenBean> al = new ArrayList<>();
        // SparseBooleanArray keeps its keys in ascending order, so the result follows list order.
        // For example, with positions 4 and 1 checked it returns data[1] then data[4], and with
        // nothing checked it returns an empty list.
        for (int i = 0; i < mCheckStates.size(); i++) {
            if (mCheckStates.valueAt(i))
                al.add(data.get(mCheckStates.keyAt(i)));
        }
        return al;
    }

    public List<MaintenBean> getData() {
        return data;
    }
}
