/*
 * Shows a list of integers as single-choice rows, each with a number label and a status image.
 * Binding reads two pieces of shared state: the selected position `index` and the
 * `isAllUnselected` flag. A click reports the row's value to the listener, records the row as
 * selected, clears the flag and rebinds every row. While the flag is true, each bind resets
 * `index` to -1, so no row shows as checked. Position 3 is drawn with the black background and
 * disabled unless it is the selected row.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public class StitchCANAHighdapter  extends RecyclerView.Adapter<StitchCANAHighdapter.StitchHolder> {
    private List<Integer> mDatas = new ArrayList<>();
    /**
     * Only the most recently created holder is kept here; it is overwritten on each
     * onCreateViewHolder call.
     */
    private StitchHolder mHolder;
    private StitchListener mListener;
    /**
     * -1 means no row is selected, since positions start at 0.
     */
    private  int index = -1;
    private boolean isAllUnselected = false;

    @NonNull
    @Override
    public StitchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_stitch_can, parent, false);
        mHolder = new StitchHolder(view);
        return mHolder;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull StitchHolder holder, int position) {
        if (isAllUnselected){
            if (position == 3 ){
                holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_black);
                holder.itemView.setEnabled(false);
            }else{
                holder.mIvCan.setImageResource(R.drawable.shape_stoke_oval_gray);
                holder.itemView.setEnabled(true);
            }
            // The flag stays true until the next click, so every rebind in this state also clears
            // the selection.
            index = -1;
        }else{
            if (index == position){
                holder.mIvCan.setImageResource(R.drawable.icon_hook_ckecked);
                holder.itemView.setEnabled(true);
            }else {
                if (position == 3 ){
                    holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_black);
                    holder.itemView.setEnabled(false);
                }else{
                    holder.mIvCan.setImageResource(R.drawable.shape_stoke_oval_gray);
                    holder.itemView.setEnabled(true);
                }
            }
        }

        // The label is the item's value plus a trailing space, e.g. 250 becomes "250 ".
        holder.mTvCan.setText(String.valueOf(mDatas.get(position))+" ");
        // The captured position is correct only because each click calls notifyDataSetChanged,
        // which rebinds every row with fresh listeners.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null){
                // The listener receives the list value at that position, not the position itself.
                mListener.stitchCheck(mDatas.get(position));
            }
            index = position;
            isAllUnselected = false;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size():0;
    }
    

    /**
     * A different, previously held list is cleared before the new one is stored by reference. Null input
     * makes getItemCount return 0.
     */
    public void setData(List<Integer> datas){
        // The identity check keeps a re-passed list from being emptied before it is stored again.
        if (this.mDatas != null && this.mDatas != datas) {
            this.mDatas.clear();
        }
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnStitchCheckListener(StitchListener listener){
        this.mListener = listener;
    }

    public void setAllCanHighUnSelected(boolean isAllUnselected){
        this.isAllUnselected = isAllUnselected;
        notifyDataSetChanged();
    }

    class StitchHolder extends RecyclerView.ViewHolder{
        private TextView mTvCan;
        private ImageView mIvCan;

        public StitchHolder(View itemView) {
            super(itemView);

            mTvCan = (TextView) itemView.findViewById(R.id.tv_can);
            mIvCan = (ImageView) itemView.findViewById(R.id.iv_can);
        }
    }

    public interface StitchListener {
        /**
         * The argument is the clicked item's value taken from the data list.
         */
        void stitchCheck(int id);
    }
}
