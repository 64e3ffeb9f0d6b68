/*
 * Each row's item is offered to the delegates in registration order. The index of the first
 * delegate that accepts it is both the row's view type and the delegate that inflates and binds
 * the row. The view type count comes from the delegate list, so the list should be complete before
 * the adapter is set on a ListView.
 */
package com.miriza.common.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miriza.common.adapter.listview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter whose rows are drawn by the first registered delegate that takes the item.
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getViewTypeCount() {
        // Never below 1, since a ListView needs at least one view type even when no delegate is
        // registered.
        return Math.max(1, delegates.size());
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Throws instead of falling back, so every item must be accepted by some delegate.
        throw new IllegalArgumentException("No ItemViewDelegate takes the item at position " + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewDelegate<T> delegate = delegates.get(getItemViewType(position));
        // A convertView passed back by the ListView has the same view type, so its tag holds a
        // holder inflated from this delegate's layout.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, delegate.getItemViewLayoutId());
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Overridable bind step; the default looks the delegate up again by position and lets it fill
     * the holder.
     */
    protected void convert(ViewHolder holder, T item, int position) {
        delegates.get(getItemViewType(position)).convert(holder, item, position);
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and getItemViewType still need a non-null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the data changes.
        return position;
    }
}
