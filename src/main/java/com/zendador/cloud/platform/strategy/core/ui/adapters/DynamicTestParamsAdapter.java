/*
 * Shows a numbered RecyclerView list of test parameters from TableConfig entries. Beside the name,
 * each row gives a pass or fail icon, a text value, or nothing. Colours passed to setColor are
 * stored on the adapter and applied to a row's views each time it is bound. setDataList swaps the
 * whole list and refreshes every row.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.TableConfig;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicTestParamsAdapter extends RecyclerView.Adapter<DynamicTestParamsAdapter.ItemViewHolder> {

    private Context mContext;

    /**
     * Starts empty so getItemCount works before data arrives. setDataList replaces it with the
     * caller's list, which must not be null because getItemCount calls size() on it.
     */
    private List<TableConfig> tableConfigs = new ArrayList<>();

    /**
     * Both stay 0 until setColor runs, and a colour int of 0 is fully transparent.
     */
    protected int textColor;
    protected int backgroundColor;

    public DynamicTestParamsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_test, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tableConfigs.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        itemViewHolder.setColor(this.textColor, this.backgroundColor);
        // Numbering is 1-based: position 0 shows "1.".
        itemViewHolder.index.setText((i + 1) + ".");
        TableConfig TableConfig = tableConfigs.get(i);
        // replaceAll takes a regex, and a single space matches only plain spaces, so "Engine
        // Speed" becomes "EngineSpeed" while tabs stay. A null name throws here.
        itemViewHolder.name.setText(TableConfig.name.replaceAll(" ", ""));
        // Status takes priority over value. Any non-null status shows an icon: a check for 1, and
        // a cross for anything else such as 0 or 2. Both views are set in every branch because
        // holders are recycled and may carry the previous row's state.
        if (TableConfig.status != null) {
            itemViewHolder.imageView.setImageDrawable(TableConfig.status.intValue() == 1 ? mContext.getResources().getDrawable(R.drawable.image_check) : mContext.getResources().getDrawable(R.drawable.image_cross));
            itemViewHolder.imageView.setVisibility(View.VISIBLE);
            itemViewHolder.value.setVisibility(View.GONE);
        } else if (TableConfig.value != null) {
            itemViewHolder.value.setText(TableConfig.value.replaceAll(" ", ""));
            itemViewHolder.imageView.setVisibility(View.GONE);
            itemViewHolder.value.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.imageView.setVisibility(View.GONE);
            itemViewHolder.value.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the caller's list by reference, and notifyDataSetChanged rebinds all rows, which also
     * applies the current colours.
     */
    public void setDataList(List<TableConfig> TableConfigs) {
        this.tableConfigs = TableConfigs;
        notifyDataSetChanged();
    }

    /**
     * Only stores the colours. Rows already on screen keep their old colours until they are bound
     * again.
     */
    public void setColor(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public List<TableConfig> getDataList() {
        return tableConfigs;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView index;
        TextView name;
        TextView value;
        LinearLayout adapterContainer;
        LinearLayout itemContainer;
        ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            adapterContainer = itemView.findViewById(R.id.adapter_item_container);
            itemContainer = itemView.findViewById(R.id.content_container);
            index = itemView.findViewById(R.id.index);
            name = itemView.findViewById(R.id.tv_name);
            value = itemView.findViewById(R.id.tv_value);
            imageView = itemView.findViewById(R.id.image_check);
        }

        /**
         * Paints both containers as well as the three text views; the icon gets no colour.
         */
        void setColor(int textColor, int backgroundColor) {
            index.setTextColor(textColor);
            index.setBackgroundColor(backgroundColor);
            name.setTextColor(textColor);
            name.setBackgroundColor(backgroundColor);
            value.setTextColor(textColor);
            value.setBackgroundColor(backgroundColor);
            adapterContainer.setBackgroundColor(backgroundColor);
            itemContainer.setBackgroundColor(backgroundColor);
        }
    }
}
