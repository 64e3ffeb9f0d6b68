/*
 * Shows reason choices as a single-select list. Tapping a row notifies the listener with its
 * position, records that position as the selected index, and redraws every row so only that row
 * gets the highlighted style. The row count is fixed at 8 and does not depend on the list given to
 * setData.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonHolder> {
    private List<ReasonBean> mList;
    public ReasonItemClickListener mListener;
    private Context mContext;

    /**
     * -1 means no row is selected, so every row starts with the unselected style.
     */
    private int index=-1;

    public interface ReasonItemClickListener {
        void itemClick(int position);
    }

    @NonNull
    @Override
    public ReasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reason, parent, false);
        // Taken from the inflated view and reused in bind to resolve colours.
        mContext = view.getContext();
        return new ReasonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonHolder holder, int position) {

        // Both branches set the text colour and the background, so a recycled row never keeps the
        // previous row's style.
        if(index==position){
            holder.mTvReasonName.setTextColor(mContext.getResources().getColor(R.color.theme_color_white));
            holder.mTvReasonName.setBackgroundResource(R.drawable.shape_solid_rect_blue);
        }else {
            holder.mTvReasonName.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_primary));
            holder.mTvReasonName.setBackgroundResource(R.drawable.shape_stoke_rect_gray);
        }
        // The listener is told before the selection changes, and the full redraw afterwards clears
        // the old highlight and applies the new one. Tapping the selected row again keeps it
        // selected.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.itemClick(position);
            }
            index=position;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // Always eight rows, whether mList is null or has any other size.
        return 8;
    }


    public void setData(List<ReasonBean> list){
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public void onReasonItemOnclickListener(ReasonItemClickListener listener) {
        this.mListener = listener;
    }

    class ReasonHolder extends RecyclerView.ViewHolder {
        TextView mTvReasonName;


        public ReasonHolder(@NonNull View itemView) {
            super(itemView);
            mTvReasonName = itemView.findViewById(R.id.tv_reason_name);


        }
    }
}
