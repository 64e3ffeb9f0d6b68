/*
 * Shows parts and failure modes as rows of a title and a level, and reports row clicks to a
 * listener by adapter position. Data arrives only through setData, which replaces the list
 * reference and redraws every row. The listener can be set through onPartsItemOnclickListener or
 * through the public field.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

public class PartsAndFailureModeAdapter extends RecyclerView.Adapter<PartsAndFailureModeAdapter.PartsAndFailureModeHolder> {
    /**
     * Held by reference as passed to setData, so changes the caller makes to that list appear at
     * the next bind.
     */
    private List<PartsAndFailureModeBean> mList;
    public PartsItemClickListener mListener;

    public interface PartsItemClickListener {
        void itemClick(int position);
    }

    @NonNull
    @Override
    public PartsAndFailureModeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_parts_and_failure_mode, parent, false);
        return new PartsAndFailureModeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PartsAndFailureModeHolder holder, int position) {
        if(mList != null && mList.size() > 0) {
            holder.mTvPartFMName.setText(mList.get(position).getTitle());
            // Appending an empty string turns the level into text, so setText shows the value
            // itself and does not treat a number as a string resource id.
            holder.mTvPartFMPriority.setText(mList.get(position).getLevel() + "");
            // The reported position is the one captured when this row was last bound.
            holder.itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.itemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    public void setData(List<PartsAndFailureModeBean> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public void onPartsItemOnclickListener(PartsItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Looks up the row views once for each inflated row, so bind only has to set text and the
     * click listener.
     */
    class PartsAndFailureModeHolder extends RecyclerView.ViewHolder {
        TextView mTvPartFMName;
        TextView mTvPartFMPriority;
        LinearLayout mLlPartsFm;
        public PartsAndFailureModeHolder(@NonNull View itemView) {
            super(itemView);
            mTvPartFMName = itemView.findViewById(R.id.tv_parts_fm_name);
            mTvPartFMPriority = itemView.findViewById(R.id.tv_parts_fm_priority);
            mLlPartsFm = itemView.findViewById(R.id.ll_parts_and_fm);

        }
    }

}
