/*
 * RecyclerView adapter that shows one text row per trouble code string, using the platform's
 * simple_list_item_1 layout. setData replaces the whole list and redraws every row.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The trouble codes found by the DPF (particulate filter) check, a row per code.
 */
public class DefaultDpfDtcAdapter extends RecyclerView.Adapter<DefaultDpfDtcAdapter.DtcHolder> {

    /**
     * The adapter owns this list: setData copies the caller's items in, so later changes to the
     * caller's list show only after setData is called again.
     */
    private final List<String> dtcs = new ArrayList<>();

    public void setData(List<String> data) {
        dtcs.clear();
        // A null list clears the rows instead of failing.
        if (data != null) {
            dtcs.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DtcHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new DtcHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DtcHolder holder, int position) {
        holder.textView.setText(dtcs.get(position));
    }

    @Override
    public int getItemCount() {
        return dtcs.size();
    }

    static class DtcHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        DtcHolder(View itemView) {
            super(itemView);
            // The cast holds because the root view of simple_list_item_1 is itself a TextView.
            textView = (TextView) itemView;
        }
    }
}
