/*
 * Shows a menu of upgrade options, where each item pairs a DefaultUpdateOptions with the
 * UpdateInfoEntity class that goes with it. bindView reuses rows through a ViewHolder kept in the
 * view tag and shows the option's type name. On a tap it passes both halves of the pair to
 * OnItemClickListener.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.sdk.update.UpdateInfoEntity;

public class UpgradeMenuItemListAdapter extends BaseListAdapter<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> {

    public interface OnItemClickListener {
        void onItem(DefaultUpdateOptions item, Class<? extends UpdateInfoEntity> entityClass);
    }

    protected OnItemClickListener onItemClickListener;

    public UpgradeMenuItemListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int index, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated and given a holder in their tag; recycled rows read the same
        // holder back.
        if (view == null) {
            LayoutInflater inflater = getInflater();
            view = inflater.inflate(R.layout.adapter_upgrade_menu_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Items are expected to be the Pair type of this adapter; anything else fails with a
        // ClassCastException here.
        Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>> pair = getItem(index);
        DefaultUpdateOptions item = pair.first;
        Class<? extends UpdateInfoEntity> itemClass = pair.second;

        // The label comes from the option's getTypeName for its own update type.
        viewHolder.itemNameTextView.setText(item.getTypeName(item.getUpdateType(), getContext()));
        // The click listener is replaced on every bind, so a recycled row reports the item it
        // currently shows.
        view.setOnClickListener(v -> {
            // The listener is checked when the click happens, so one set after binding still
            // receives it.
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onItem(item, itemClass);
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the name text view so recycled rows skip findViewById.
     */
    public static class ViewHolder  {
        public TextView itemNameTextView;

        public ViewHolder(View view) {
            this.itemNameTextView = view.findViewById(R.id.upgrade_menu_item_name_textView);
        }
    }
}
