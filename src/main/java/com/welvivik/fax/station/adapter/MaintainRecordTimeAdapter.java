/*
 * Binds maintenance mileage records into RecyclerView rows built from the
 * maintenance_mileage_record layout, with each row's views held in an MRViewHolder.
 * onBindViewHolder reads one string per position. The codes "0", "1" and "2" show only a fixed
 * explanation message. A string holding an underscore shows a mileage and time pair and hides the
 * message. notifyData swaps in a new string list and redraws every row. setData applies the same
 * status rules to a CurrentMilesDtosBean list and takes mileage and time from the bean instead of
 * splitting a string.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;
import com.sytevel.model.MaintainRecordInfoData;

import java.util.List;

public class MaintainRecordTimeAdapter extends RecyclerView.Adapter<MaintainRecordTimeAdapter.MRViewHolder> {

    /**
     * Fixed messages put in tvExplain for status codes "0", "1" and "2", in that order.
     */
    private String default1Str = "功能新上线，默认按期定保";
    private String default2Str = "无记录";
    private String default3Str = "车辆尚未进站保养，等待中";

    /**
     * One entry per row, and its value selects the row style. A null list gives zero rows through
     * getItemCount.
     */
    private List<String> listData;
    private List<MaintainRecordInfoData.CurrentMilesDtosBean> listData2;
    private Context mContext;

    public MaintainRecordTimeAdapter(List<String> list, Context context) {
        this.listData = list;
        this.mContext = context;
    }

    /**
     * Stores the caller's list reference rather than a copy, then redraws all rows, so later
     * changes to that list appear on the next bind.
     */
    public void notifyData(List<String> list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    @Override
    public MRViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.maintenance_mileage_record, viewGroup, false); // 创建View
        return new MRViewHolder(view); // 创建ViewHolder
    }

    @Override
    public void onBindViewHolder(MRViewHolder mrViewHolder, int i) {
        String string = listData.get(i);
        // Null or empty entries return before any view is touched, so the row keeps whatever its
        // holder showed last.
        if (string == null || string.isEmpty()) {
            return;
        }
        // For the three status codes only the message is visible, and the mileage layout and mView
        // are hidden. Here only code "1" uses the red color.
        if (string.equals("0")) {
            mrViewHolder.tvExplain.setText(default1Str);
            mrViewHolder.tvExplain.setTextColor(ContextCompat.getColor(mContext, R.color.serviceTextColor));
            mrViewHolder.layout.setVisibility(View.GONE);
            mrViewHolder.mView.setVisibility(View.GONE);
            mrViewHolder.tvExplain.setVisibility(View.VISIBLE);
        } else if (string.equals("1")) {
            mrViewHolder.tvExplain.setText(default2Str);
            mrViewHolder.tvExplain.setTextColor(ContextCompat.getColor(mContext, R.color.red_E60012));
            mrViewHolder.layout.setVisibility(View.GONE);
            mrViewHolder.mView.setVisibility(View.GONE);
            mrViewHolder.tvExplain.setVisibility(View.VISIBLE);
        } else if (string.equals("2")) {
            mrViewHolder.tvExplain.setText(default3Str);
            mrViewHolder.tvExplain.setTextColor(ContextCompat.getColor(mContext, R.color.serviceTextColor));
            mrViewHolder.layout.setVisibility(View.GONE);
            mrViewHolder.mView.setVisibility(View.GONE);
            mrViewHolder.tvExplain.setVisibility(View.VISIBLE);
        } else if (string.length() > 2 && string.contains("_")) {
            // The -1 limit keeps trailing empty fields, so "8000_" still splits into two parts and
            // strArray[1] exists. The default split drops the empty part, and index 1 would throw.
            String[] strArray = string.split("_", -1);
            mrViewHolder.tvMileage.setText(strArray[0].trim());
            mrViewHolder.tvTime.setText(strArray[1].trim());
            mrViewHolder.tvExplain.setTextColor(ContextCompat.getColor(mContext, R.color.blue_4171C3));
            mrViewHolder.layout.setVisibility(View.VISIBLE);
            mrViewHolder.tvExplain.setVisibility(View.GONE);
            // mView is shown only under the last row of the list.
            if (i == (listData.size() - 1)) {
                mrViewHolder.mView.setVisibility(View.VISIBLE);
            } else {
                mrViewHolder.mView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {        // 返回Item的总数
        return listData == null ? 0 : listData.size();
    }

    /**
     * Looks up the row's views once at creation so that binding needs no findViewById calls.
     */
    class MRViewHolder extends RecyclerView.ViewHolder {       // 内部类，提供view的引用

        private TextView tvExplain, tvMileage, tvTime;
        private LinearLayout layout;
        private View mView;

        public MRViewHolder(View view) {
            super(view);
            tvExplain = view.findViewById(R.id.mn_item_explain);
            tvMileage = view.findViewById(R.id.mn_item_mileage);
            tvTime = view.findViewById(R.id.mn_item_time);
            layout = view.findViewById(R.id.mn_item_mileage_layout);
            mView = view.findViewById(R.id.mn_view);
        }
    }


    /**
     * Mirrors onBindViewHolder for bean data. It returns with no change if listData2 or its entry
     * is null, or if the status is null. Here code "2" is the red one, and any other status shows
     * getProtectMiles and getProtectTime.
     */
    private void setData(MRViewHolder vh, int i) {
        if (listData2 == null) {
            return;
        }
        MaintainRecordInfoData.CurrentMilesDtosBean currentMilesDtosBean = listData2.get(i);
        if (currentMilesDtosBean == null) {
            return;
        }

        String currentStatus = currentMilesDtosBean.getCurrentStatus();
        if (currentStatus != null) {
            if (currentStatus.equals("0")) {
                vh.tvExplain.setText(default1Str);
                vh.tvExplain.setTextColor(ContextCompat.getColor(mContext, R.color.serviceTextColor));
                vh.layout.setVisibility(View.GONE);
                vh.mView.setVisibility(View.GONE);
                vh.tvExplain.setVisibility(View.VISIBLE);
            } else if (currentStatus.equals("1")) {
                vh.tvExplain.setText(default2Str);
                vh.tvExplain.setTextColor(ContextCompat.getColor(mContext, R.color.serviceTextColor));
                vh.layout.setVisibility(View.GONE);
                vh.mView.setVisibility(View.GONE);
                vh.tvExplain.setVisibility(View.VISIBLE);
            } else if (currentStatus.equals("2")) {
                vh.tvExplain.setText(default3Str);
                vh.tvExplain.setTextColor(ContextCompat.getColor(mContext, R.color.red_E60012));
                vh.layout.setVisibility(View.GONE);
                vh.mView.setVisibility(View.GONE);
                vh.tvExplain.setVisibility(View.VISIBLE);
            } else {
                vh.tvMileage.setText(currentMilesDtosBean.getProtectMiles());
                vh.tvTime.setText(currentMilesDtosBean.getProtectTime());
                vh.tvExplain.setTextColor(ContextCompat.getColor(mContext, R.color.blue_4171C3));
                vh.layout.setVisibility(View.VISIBLE);
                vh.tvExplain.setVisibility(View.GONE);
                if (i == (listData2.size() - 1)) {
                    vh.mView.setVisibility(View.VISIBLE);
                } else {
                    vh.mView.setVisibility(View.GONE);
                }
            }
        }

    }


}
