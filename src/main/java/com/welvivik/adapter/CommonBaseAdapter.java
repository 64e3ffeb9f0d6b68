/*
 * Adapts a list to a ListView or GridView by inflating one row layout per new view and passing
 * each row to the subclass with a holder that caches child lookups. getView reuses a convertView
 * and its stored holder whenever the list passes one back, so getItemView must set every child it
 * shows, or values from an earlier row remain. The nested ViewHolder is used here, not the
 * top-level com.welvivik.adapter.ViewHolder of the same name.
 */
package com.welvivik.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView adapter: one layout (getItemResource) per row, filled in getItemView.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public CommonBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, this assumes data is non-null and position is in range.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view's tag when the row is first inflated, so a recycled
        // view brings its holder back and no lookup is repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    /** Caches the child views of a row. */
    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                // When the id is not found in the row, null is cached, and since the cache then
                // still returns null, the lookup repeats on the next call.
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
