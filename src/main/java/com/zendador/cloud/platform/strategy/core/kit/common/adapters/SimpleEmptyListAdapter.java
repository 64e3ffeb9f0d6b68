/*
 * Extends SimpleListAdapter so that a list with no items shows one placeholder row. When the
 * parent count is 0, getItemCount reports one row, getItemViewType gives that row the empty layout
 * id as its view type, and onCreateViewHolder inflates that layout into an EmptyViewHolder.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.kit.R;

public abstract class SimpleEmptyListAdapter<T> extends SimpleListAdapter<T> {

    private final int emptyViewId;

    public SimpleEmptyListAdapter(ViewHolderType... types) {
        this(R.layout.simple_recycler_view_empty, types);
    }

    public SimpleEmptyListAdapter(int emptyViewId, ViewHolderType... types) {
        super(types);
        this.emptyViewId = emptyViewId;
    }

    public SimpleEmptyListAdapter(int progressViewId, int emptyViewId, ViewHolderType... types) {
        super(progressViewId, types);
        this.emptyViewId = emptyViewId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType equal to the empty layout id gets the placeholder, so view types from the
        // parent must differ from it.
        if (viewType == emptyViewId) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(emptyViewId, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // In the empty case position 0 equals the parent count of 0, so the placeholder is never
        // bound to an item.
        if (position != super.getItemCount()) {
            holder.bind(getItems().get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (super.getItemCount() == 0) {
            return emptyViewId;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() > 0 ? super.getItemCount() : 1;
    }
}
