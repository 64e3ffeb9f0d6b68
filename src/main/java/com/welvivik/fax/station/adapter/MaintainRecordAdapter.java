/*
 * Draws a vertical mileage timeline. Each row shows its record's starting mileage, and only the
 * last row adds a second point with the ending mileage. Each row's status string is turned into a
 * list and handed to a nested MaintainRecordTimeAdapter inside that row's own RecyclerView.
 * notifyData swaps in a whole new record list and redraws.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.sytevel.model.MaintainRecordInfoData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaintainRecordAdapter extends RecyclerView.Adapter<MaintainRecordAdapter.MaintainRecordViewHolder> {

    private Context mContext;
    private List<MaintainRecordInfoData> listData;
    private List<String> list = new ArrayList<>();
    private List<MaintainRecordInfoData.CurrentMilesDtosBean> cmList = new ArrayList<>();
    private MaintainRecordTimeAdapter myAdapter;

    public MaintainRecordAdapter(List<MaintainRecordInfoData> listData, Context context) {
        this.listData = listData;
        this.mContext = context;
    }

    /**
     * Stores the reference as given; a null list yields zero rows through getItemCount.
     */
    public void notifyData(List<MaintainRecordInfoData> info) {
        this.listData = info;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MaintainRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_maintain_record_item, viewGroup, false);
        return new MaintainRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MaintainRecordViewHolder myViewHolder, final int i) {

        // Concatenation with an empty string turns the mileage value into text for setText.
        myViewHolder.tvMileage.setText(listData.get(i).getPreMileage() + "");

        // Only the final record shows its after-mileage and second point. Earlier rows hide them,
        // because a recycled holder may have shown them before.
        if (i == listData.size() - 1) {
            myViewHolder.tvMileage2.setText(listData.get(i).getAfterMileage() + "");
            myViewHolder.ivPoint2.setVisibility(View.VISIBLE);
            myViewHolder.tvMileage2.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.ivPoint2.setVisibility(View.GONE);
            myViewHolder.tvMileage2.setVisibility(View.GONE);
        }

        String currentStatus = listData.get(i).getCurrentStatus();

        List<String> allStrList = Arrays.asList();
        // Each bind fills a fresh list and gives it to a new nested adapter for this row.
        this.list = new ArrayList<>();

        if (currentStatus != null && !currentStatus.isEmpty()) {

            // "0", "1" or "2" gives one entry. A longer value with commas is split, so "1,2" gives
            // ["1","2"]. A longer value without commas gives one entry. Any other value of one or
            // two characters, such as "3" or "12", gives an empty list, as does a null or empty
            // status, so the nested list shows nothing.
            if (currentStatus.equals("0") || currentStatus.equals("1") || currentStatus.equals("2")) {

                this.list.add(currentStatus);
            } else if (currentStatus.length() > 2) {
                if (currentStatus.contains(",")) {

                    allStrList = Arrays.asList(currentStatus.split(","));
                    this.list.addAll(allStrList);
                } else {
                    this.list.add(currentStatus);
                }
            }
        }

        myAdapter = new MaintainRecordTimeAdapter(list, mContext);

        // Vertical scrolling is disabled on the nested list, which leaves that scrolling to the
        // outer list.
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        myViewHolder.recyclerview.setLayoutManager(manager);
        myViewHolder.recyclerview.setAdapter(myAdapter);

    }


    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }


    /**
     * For status "0", "1" or "2", appends a new CurrentMilesDtosBean built from the status to
     * cmList. Otherwise it replaces cmList with the record's own getCurrentMilesDtos list. A null
     * status changes nothing.
     */
    private void setData(int i) {

        String currentStatus = listData.get(i).getCurrentStatus();
        if (currentStatus == null) return;
        if (currentStatus.equals("0") || currentStatus.equals("1") || currentStatus.equals("2")) {

            cmList.add(new MaintainRecordInfoData.CurrentMilesDtosBean(listData.get(i).getCurrentStatus()));

        } else {

            cmList = listData.get(i).getCurrentMilesDtos();

        }


    }

    class MaintainRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMileage, tvMileage2;
        private ImageView ivPoint, ivPoint2;
        private View vLine;
        private RecyclerView recyclerview;

        public MaintainRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPoint = itemView.findViewById(R.id.mn_item_point);
            vLine = itemView.findViewById(R.id.mn_item_line);
            tvMileage = itemView.findViewById(R.id.mn_item_mileage);

            recyclerview = itemView.findViewById(R.id.mn_item_recyclerview);

            ivPoint2 = itemView.findViewById(R.id.mn_item_point2);
            tvMileage2 = itemView.findViewById(R.id.mn_item_mileage2);
        }
    }


}
