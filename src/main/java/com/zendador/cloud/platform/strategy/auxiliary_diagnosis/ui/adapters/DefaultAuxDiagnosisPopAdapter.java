/*
 * RecyclerView adapter that lists DefaultDtcKnowledgeTabEntity items as text rows in the
 * adapter_tab_popup_category layout, reading each entity's name field directly. setList replaces
 * the data and rebinds every row. A tap reports the row index to OnItemOnClickListener, and the
 * caller resolves the index against the list it passed in.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxDiagnosisPopAdapter extends RecyclerView.Adapter<DefaultAuxDiagnosisPopAdapter.ViewHolder> {

    /**
     * Needs to be assigned before the first tap, since the click lambda invokes it without a
     * check.
     */
    private OnItemOnClickListener onItemOnClickListener;
    /**
     * An empty default list gives zero rows until setList supplies data.
     */
    private List<DefaultDtcKnowledgeTabEntity> mList = new ArrayList<>();
    // 创建ViewHolder类
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ViewHolder(View view) {
            super(view);
            textView =  view.findViewById(R.id.popup_category_item);
        }
    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    /**
     * Holds the caller's list itself, so the entity picked on a tap is read from that same list at
     * the reported index.
     */
    public void setList(List<DefaultDtcKnowledgeTabEntity> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tab_popup_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Reads the public name field rather than a getter.
        holder.textView.setText(mList.get(position).name);
        // Each bind sets a new listener carrying that bind's position. For a list of four tabs,
        // tapping the last row sends onClick(3).
        holder.textView.setOnClickListener(view -> onItemOnClickListener.onClick(position));
    }

    @Override
    public int getItemCount() {
        // Every position from 0 to size minus 1 is bound.
        return mList.size();
    }

    public interface OnItemOnClickListener {
        void onClick(int position);
    }
}
