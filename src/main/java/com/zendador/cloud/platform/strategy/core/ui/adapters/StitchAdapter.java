/*
 * Shows a list of integer codes as selectable circles and reports the code of the tapped row. Each
 * bound row stores its position as its view tag and shares one lazily created click listener. On a
 * tap, that listener records the position in index, passes getItem(index) to the StitchListener
 * and refreshes the list. Subclasses read index and isAllUnselected in their own binding to draw
 * the checked state.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public class StitchAdapter extends RecyclerView.Adapter<StitchAdapter.StitchHolder> {
    public static class StitchHolder extends RecyclerView.ViewHolder {
        public TextView mTvCan;
        public ImageView mIvCan;

        public StitchHolder(View itemView) {
            super(itemView);
            mTvCan = itemView.findViewById(R.id.tv_can);
            mIvCan = itemView.findViewById(R.id.iv_can);
        }
    }

    protected StitchListener mListener;
    protected View.OnClickListener onClickListener;
    /**
     * Position of the checked row, where -1 means none; it is written by the click listener and
     * read by subclasses.
     */
    protected int index = -1;
    protected List<Integer> mData = new ArrayList<>();
    /**
     * Read by subclasses while binding; the base binding ignores it.
     */
    protected boolean isAllUnselected = false;

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public StitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stitch_can, parent, false);
        return new StitchHolder(rootView);
    }

    @Override
    public void onBindViewHolder(StitchHolder holder, int position) {
        // Adding a space turns the int into text, so setText does not treat it as a resource id.
        holder.mTvCan.setText(getItem(position) + " ");
        // The click listener reads this tag to learn which row was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(getClickListener());
    }

    /**
     * A single listener is built on the first bind and shared by all rows.
     */
    protected View.OnClickListener getClickListener() {
        if (onClickListener == null) {
            onClickListener = v -> {
                Object object = v.getTag();
                if (object instanceof Integer) {
                    index = (int) object;
                    if (mListener != null) {
                        mListener.stitchCheck(getItem(index));
                    }
                    // A full refresh redraws both the newly checked row and the one that was
                    // checked before.
                    notifyDataSetChanged();
                }
            };
        }
        return onClickListener;
    }

    /**
     * Returns -1 for a negative or out-of-range position or null data; for example, position 5
     * with three items gives -1.
     */
    public int getItem(int position) {
        if (position > -1 && mData != null && position < mData.size()) {
            return mData.get(position);
        }
        return -1;
    }

    /**
     * A null list becomes an empty list. A non-null list is kept by reference, so changes the
     * caller makes to it later show up after the next refresh.
     */
    public void setData(List<Integer> list) {
        mData = new ArrayList<>();
        if (list != null) {
            mData = list;
        }
        notifyDataSetChanged();
    }

    public void setOnStitchCheckListener(StitchListener stitchListener) {
        mListener = stitchListener;
    }

    public void setAllCanUnSelected(boolean isAllUnselected) {
        this.isAllUnselected = isAllUnselected;
        notifyDataSetChanged();
    }


    public interface StitchListener {
        void stitchCheck(int code);
    }
}
