/*
 * Shows a growing list of text blocks in a RecyclerView, one row for each batch of strings passed
 * to addData. Each row joins its batch's non-empty strings, one per line, into a single TextView.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultMonitorStatusAdapter extends RecyclerView.Adapter<DefaultMonitorStatusAdapter.MonitorStatusViewHolder>{

    List<List<String>> list = null;
    public DefaultMonitorStatusAdapter () {
        this.list = new ArrayList<>();
    }


    @Override
    public MonitorStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_test_status, parent, false);
        return new MonitorStatusViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MonitorStatusViewHolder holder, int position) {
        List<String> curList = list.get(position);

        StringBuilder sb = new StringBuilder();
        for(String str: curList) {
            // Empty or null entries are skipped, and every kept string ends with a newline, so
            // ["A", "", "B"] becomes A and B on two lines followed by a trailing line break.
            if(TextUtils.isEmpty(str)) continue;
            sb.append(str + "\n");
        }

        holder.dynamic_test_status_tv.setText(sb.toString());

    }

    public void addData(List<String> strings) {
        // Batches that Check.isEmpty rejects are dropped, so no blank row is appended.
        if(Check.isEmpty(strings)) return;
        list.add(strings);
        // The whole list is refreshed, not just the appended row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MonitorStatusViewHolder extends RecyclerView.ViewHolder{
        TextView dynamic_test_status_tv;
        public MonitorStatusViewHolder(View itemView) {
            super(itemView);
            dynamic_test_status_tv = (TextView)itemView.findViewById(R.id.dynamic_test_status_tv);
        }
    }
}
