/*
 * Lists integer codes in rows with alternating backgrounds and a delete icon. Tapping the icon
 * reports the bound position to StitchDeleteListener. setData keeps the caller's list by
 * reference, and getItem returns -1 for a position outside it. getClickListener lazily builds one
 * shared listener that passes an Integer view tag to the same delete listener.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.List;

public class StitchKGroupAdapter extends RecyclerView.Adapter<StitchKGroupAdapter.StitchHolder> {
    public static class StitchHolder extends RecyclerView.ViewHolder {
        public TextView mTvK;
        public ImageView mIvDelete;

        public StitchHolder(View itemView) {
            super(itemView);
            mTvK = itemView.findViewById(R.id.tv_k);
            mIvDelete  = itemView.findViewById(R.id.iv_delete);
        }
    }

    protected StitchDeleteListener mListener;
    protected View.OnClickListener onClickListener;
    protected List<Integer> mData;

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public StitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stitch_k_group, parent, false);
        return new StitchHolder(rootView);
    }

    @Override
    public void onBindViewHolder(StitchHolder holder, int position) {
        // Even positions use theme_color_c6d3ff and odd positions use theme_color_d7e0ff.
        holder.mTvK.setBackgroundResource(position % 2 == 0 ? R.color.theme_color_c6d3ff : R.color.theme_color_d7e0ff);
        // Adding a space turns the int into text, so setText does not treat it as a resource id.
        holder.mTvK.setText(getItem(position) + " ");
        holder.mIvDelete.setOnClickListener(v -> {
            if (mListener != null) {
                // The value passed as code is the row position captured at bind time.
                mListener.stitchDelete(position);
            }
        });
    }

    protected View.OnClickListener getClickListener() {
        if (onClickListener == null) {
            onClickListener = v -> {
                Object object = v.getTag();
                if (object instanceof Integer) {
                    if (mListener != null) {
                        mListener.stitchDelete((int) object);
                    }
                }
            };
        }
        return onClickListener;
    }

    /**
     * Returns -1 for a negative or out-of-range position or null data.
     */
    public int getItem(int position) {
        if (position > -1 && mData != null && position < mData.size()) {
            return mData.get(position);
        }
        return -1;
    }

    public void setData(List<Integer> list) {
        // null is allowed and makes getItemCount report zero rows.
        this.mData = list;
        notifyDataSetChanged();
    }

    public void setOnStitchDeleteListener(StitchDeleteListener stitchListener) {
        mListener = stitchListener;
    }

    public interface StitchDeleteListener {
        void stitchDelete(int code);
    }
}
