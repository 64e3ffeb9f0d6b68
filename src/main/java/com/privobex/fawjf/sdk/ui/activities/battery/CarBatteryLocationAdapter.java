/*
 * Shows the recorded location strings as a simple list. setData copies the given list into the
 * adapter's own list and refreshes everything. Each row is a plain TextView built in code, with no
 * layout file.
 */
package com.privobex.fawjf.sdk.ui.activities.battery;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text per recorded location.
 */
public class CarBatteryLocationAdapter extends RecyclerView.Adapter<CarBatteryLocationAdapter.ViewHolder> {

    /**
     * The adapter owns this list. A caller changing its own list afterwards does not affect what
     * is shown.
     */
    private final List<String> data = new ArrayList<>();

    public void setData(List<String> locations) {
        // Clearing first means null or an empty list leaves the view empty instead of keeping old
        // rows.
        data.clear();
        if (locations != null) {
            data.addAll(locations);
        }
        // The whole list is refreshed because the contents are replaced entirely.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Sets 8 dp of padding in pixels. At density 2.0 this gives 16 px on each side, and the
        // int cast drops any fraction.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
