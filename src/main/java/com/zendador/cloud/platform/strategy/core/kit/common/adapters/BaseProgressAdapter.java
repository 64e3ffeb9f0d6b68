/*
 * RecyclerView adapter that appends one extra progress row after the base adapter's items while
 * showProgress is set. getItemCount adds one for that row, getItemViewType reports the progress
 * layout id at the position just past the items, onCreateViewHolder inflates that layout into an
 * EmptyViewHolder, and onBindViewHolder leaves it unbound. setShowProgress keeps the change
 * notifications in step with the count.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Adds a progress row after the items while more items are loading. The progress layout id is
 * also the row's view type.
 */
public abstract class BaseProgressAdapter extends BaseRecyclerViewAdapter {

    /**
     * Must not equal any view type the base adapter returns, or item rows would be inflated from
     * the progress layout.
     */
    private final int progressViewId;
    private boolean showProgress;

    public BaseProgressAdapter(int progressViewId, ViewHolderType... types) {
        super(types);
        this.progressViewId = progressViewId;
    }

    public void setShowProgress(boolean showProgress) {
        // Returning when the value is unchanged avoids an insert or remove notification that would
        // not match the count.
        if (this.showProgress == showProgress) {
            return;
        }
        this.showProgress = showProgress;
        if (showProgress) {
            // The progress row sits at super.getItemCount(): with 10 items it is inserted at
            // position 10, and the count becomes 11.
            notifyItemInserted(super.getItemCount());
        } else {
            notifyItemRemoved(super.getItemCount());
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == progressViewId) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(progressViewId, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // A position equal to the base count can only be the progress row, which has nothing to
        // bind.
        if (position != super.getItemCount()) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showProgress && position == super.getItemCount()) {
            return progressViewId;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (showProgress ? 1 : 0);
    }
}
