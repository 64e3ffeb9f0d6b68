/*
 * Gives each item a view type equal to the index of the first registered holder type that accepts
 * it, then uses that index to pick which type creates the holder; the constructor's argument order
 * sets the indices and matching priority, and subclasses supply the items.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<ViewHolderType> types;

    public BaseRecyclerViewAdapter(ViewHolderType... viewHolderTypes) {
        this.types = Collections.unmodifiableList(Arrays.asList(viewHolderTypes));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is the index that getItemViewType returned, so it always points into the same
        // fixed list.
        return types.get(viewType).create(parent);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        holder.bind(getItems().get(position));
    }

    @Override
    public int getItemViewType(final int position) {
        Object item = getItems().get(position);

        // Scans in registration order and returns the first match, so with types A and B both
        // accepting an item, it gets 0.
        for (int i = 0, typesSize = types.size(); i < typesSize; i++) {
            ViewHolderType viewHolderType = types.get(i);
            if (viewHolderType.isOfItem(item)) {
                return i;
            }
        }

        // Fails as soon as an item matches no registered type, rather than showing it with a
        // default view.
        throw new IllegalStateException("No view holder is registered for item: " + item + " at position: " + position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    protected abstract List<?> getItems();

}
