/*
 * Shows filter options as toggleable tags in a RecyclerView and turns the checked ones into a
 * request parameter. The constructor puts a synthetic "any" entry with id "-1" at position 0,
 * ahead of the caller's options. A SparseBooleanArray keyed by position holds the checked state:
 * clicks change it, while binding, getSelectedItem and getSelectedParam read it. Each click
 * rewrites the flags and calls notifyDataSetChanged, so every row redraws its checked or normal
 * background.
 */
package com.welvivik.fax.station.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.R;
import com.sytevel.model.selection.CommonType;

import java.util.ArrayList;
import java.util.List;

public class CommonTypeSelectAdapter extends RecyclerView.Adapter<CommonTypeSelectAdapter.ViewHolder> {
    private String TAG = getClass().getSimpleName();
    private List<CommonType> mList;
    private LayoutInflater mInflater;
    /**
     * Flags are keyed by list position, not by option id. Positions stay stable because mList is
     * only filled in the constructor.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    /**
     * This field is private and only ever false in this class, so the click handler always takes
     * its single-choice path.
     */
    private boolean multipleChoose = false;

    /**
     * The history filters pass their panel number (1 work-order type, 2 date, 3 user, 4 evaluation)
     * and context; the rows depend only on the inflater and the options.
     */
    public CommonTypeSelectAdapter(int type, Context context, LayoutInflater mInflater, List<CommonType> mList) {
        this(mInflater, mList);
    }

    public CommonTypeSelectAdapter(LayoutInflater mInflater, List<CommonType> mList) {
        this.mInflater = mInflater;

        // The caller's options are added to a new list behind the "any" entry. The list passed in
        // must not be null, since size() is called on it.
        this.mList = new ArrayList<>();
        CommonType commonType = new CommonType();
        commonType.setId("-1");
        commonType.setValue("不限");
        this.mList.add(commonType);
        if (mList.size() > 0) {
            this.mList.addAll(mList);
        }
        for (int i = 0; i < this.mList.size(); i++) {
            setItemChecked(i, false);
        }
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    public String getSelectedParam() {
        StringBuilder builder = new StringBuilder();

        ArrayList<CommonType> commonTypes = getSelectedItem();
        // If only the "any" row is checked, there is no filter and the result is an empty string.
        // If no row is checked, the result is also an empty string, through the length check
        // below.
        if ((commonTypes.size() == 1) && commonTypes.get(0).getId().equals("-1")) {
            return "";
        }
        for (CommonType type : commonTypes) {
            builder.append(type.getId()).append(",");
        }

        String s = builder.toString();
        // Drops the trailing comma: checked ids "3" and "5" build "3,5," and return "3,5".
        if (s.length() > 0) {
            return s.substring(0, s.length() - 1);
        } else
            return s;
    }

    public ArrayList<CommonType> getSelectedItem() {
        ArrayList<CommonType> selectList = new ArrayList<CommonType>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                selectList.add(mList.get(i));
            }
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "selectList.size():" + selectList.size());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "selectList:" + selectList);
        return selectList;
    }

    private boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for a position that was never put.
        return mSelectedPositions.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.tv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String text = mList.get(position).getValue();
        // Holders are recycled, so the size captured at creation is restored in pixels before any
        // label-specific size. Otherwise a shrunken size would carry over to another label.
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
        // These two labels get smaller sizes, which the one-argument setTextSize reads as scaled
        // pixels.
        if ("我经手工单".equals(text)) {
            holder.tvName.setTextSize(11);
        }
        if ("服务站全部工单".equals(text)) {
            holder.tvName.setTextSize(8);
        }
        holder.tvName.setText(text);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "v:" + v + ",text:" + text);
                // Choosing "any", or any row in single-choice mode, clears every flag first. In
                // multiple-choice mode only "any" is cleared, so it cannot stay checked beside
                // specific options.
                if ("不限".equals(text) || !multipleChoose) {
                    for (int i = 0; i < mList.size(); i++) {
                        setItemChecked(i, false);
                    }
                } else {
                    setItemChecked(0, false);
                }
                // In single-choice mode, every flag was just cleared, so this finds false and
                // checks the row. Clicking the row that is already checked therefore leaves it
                // checked.
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                } else {
                    setItemChecked(position, true);
                }
                //通知ItemView以Checked状态显示
                notifyDataSetChanged();

                // The returned list is not kept; the call only logs the current selection.
                getSelectedItem();
            }
        });
        if (isItemChecked(position)) {
            holder.tvName.setBackgroundResource(R.drawable.tag_flow_checked_bg);
        } else {
            holder.tvName.setBackgroundResource(R.drawable.tag_flow_normal_bg);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        float defaultTextSize;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item view itself is cast, so the root of R.layout.tv must be a TextView.
            tvName = (TextView) itemView;
            defaultTextSize = tvName.getTextSize();
        }
    }
}
