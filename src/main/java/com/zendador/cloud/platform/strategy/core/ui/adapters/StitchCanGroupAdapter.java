/*
 * Lists StitchCan pairs as rows with high and low values, alternating background colors and a
 * delete icon. setData keeps the caller's list and refreshes the view. onBindViewHolder reads
 * mData directly, and the delete icon reports the bound position to StitchDeleteListener. The
 * adapter itself never removes items, so the list changes only through a new setData call.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.StitchCan;

import java.util.List;

public class StitchCanGroupAdapter extends RecyclerView.Adapter<StitchCanGroupAdapter.StitchHolder> {
    public static class StitchHolder extends RecyclerView.ViewHolder {
        public TextView mTvCanHigh;
        public TextView mTvCanLow;
        public ImageView mIvDelete;

        public StitchHolder(View itemView) {
            super(itemView);
            mTvCanHigh = itemView.findViewById(R.id.tv_can_high);
            mTvCanLow = itemView.findViewById(R.id.tv_can_low);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    protected List<StitchCan> mData;
    protected StitchDeleteListener mListener;

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public StitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stitch_can_group, parent, false);
        return new StitchHolder(rootView);
    }

    @Override
    public void onBindViewHolder(StitchHolder holder, int position) {
        // Even positions use theme_color_c6d3ff and odd positions use theme_color_d7e0ff; for
        // example, rows 0 and 2 share one color and row 1 takes the other.
        if (position % 2 == 0) {
            holder.mTvCanHigh.setBackgroundResource(R.color.theme_color_c6d3ff);
            holder.mTvCanLow.setBackgroundResource(R.color.theme_color_c6d3ff);
        } else {
            holder.mTvCanHigh.setBackgroundResource(R.color.theme_color_d7e0ff);
            holder.mTvCanLow.setBackgroundResource(R.color.theme_color_d7e0ff);
        }
        // mData is not null here, because getItemCount returned a size above zero.
        StitchCan stitchCan = mData.get(position);
        holder.mTvCanHigh.setText(stitchCan.getHighCan() + " ");
        holder.mTvCanLow.setText(stitchCan.getLowCan() + " ");
        // The position captured at bind time is what the listener receives.
        holder.mIvDelete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.stitchDelete(position);
            }
        });
    }

    public void setData(List<StitchCan> list) {
        // null is allowed and makes getItemCount report zero rows.
        this.mData = list;
        notifyDataSetChanged();
    }

    public void setOnStitchDeleteListener(StitchDeleteListener stitchListener) {
        this.mListener = stitchListener;
    }

    public interface StitchDeleteListener {
        void stitchDelete(int index);
    }
}
