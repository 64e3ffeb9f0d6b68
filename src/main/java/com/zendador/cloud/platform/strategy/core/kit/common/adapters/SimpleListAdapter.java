/*
 * Holds the rows of a RecyclerView adapter as an unmodifiable list, which each change replaces
 * with a new copy before sending the matching change notice. Binding hands each item to its
 * holder. When listeners are set, binding also wires click and long-click handlers that report the
 * item bound at that time. Row views come from the view holder types passed to the parent.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.kit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public class SimpleListAdapter<T> extends BaseProgressAdapter {
    private List<T> items = Collections.emptyList();

    private OnItemClickListener<T> onItemClickListener;

    public SimpleListAdapter(int progressViewId, ViewHolderType... types) {
        super(progressViewId, types);
    }

    public SimpleListAdapter(ViewHolderType... types) {
        super(R.layout.simple_recycler_view_progress, types);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // A position equal to the parent's count has no item and is not bound.
        if (position != super.getItemCount()) {
            final T item = get(position);
            holder.bind(item);
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(view -> onItemClickListener.onItem(item));
            }
            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(view -> {
                    onItemLongClickListener.onItem(item);
                    // Returning true marks the long press as handled.
                    return true;
                });
            }
        }
    }

    public void set(List<T> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
        notifyDataSetChanged();
    }

    public void add(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        add(Arrays.asList(item));
    }

    public void add(List<T> items) {
        if (items == null || items.size() == 0) {
            set(items);
            return;
        }
        int index = this.items.size();
        List<T> newList = new ArrayList<>(index + items.size());
        newList.addAll(this.items);
        newList.addAll(items);
        this.items = Collections.unmodifiableList(newList);
        // Only the new tail is announced: with 3 items and 2 added, the range covers positions 3
        // and 4.
        notifyItemRangeInserted(index, items.size());
    }

    public void remove(int index) {
        if (index < 0 || index > items.size() - 1) {
            return;
        }
        int size = items.size();
        List<T> newList = new ArrayList<>(size);
        newList.addAll(items);
        newList.remove(index);
        items = Collections.unmodifiableList(newList);
        notifyItemRemoved(index);
        // Items after the removed one shift down, so their positions are refreshed. Removing index
        // 1 of 5 leaves 4 and refreshes positions 1 to 3, while removing the last item needs no
        // refresh.
        if (index != items.size()) {
            notifyItemRangeChanged(index, items.size() - index);
        }
    }

    public void clear() {
        items = Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list, as List.get does.
     */
    public T get(int index) {
        return items.get(index);
    }

    public interface OnItemClickListener<T> {
        void onItem(T item);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemLongClickListener<T> onItemLongClickListener;

    public interface OnItemLongClickListener<T> {
        void onItem(T item);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
