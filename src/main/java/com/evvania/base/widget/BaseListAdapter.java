/*
 * A ListView adapter over a mutable list. Subclasses build or reuse each row in bindView, and
 * getView then attaches every registered child-view click listener to that row. Listeners are kept
 * by view id in a SparseArray, so a second registration for an id replaces the first. add, addAll
 * and setList refresh the ListView themselves. A change made straight through mList or getList
 * needs notifyDataSetChanged from the caller.
 */
package com.evvania.base.widget;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list; subclasses draw a row in bindView. Click listeners set with
 * setOnInViewClickListener are attached to that view of every row.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /** A click on a view inside a row: the row, the view, its position and its item. */
    public interface onInternalClickListener {
        /**
         * parentV is the row returned by bindView, v the clicked child, and values the item that
         * getItem gives at click time.
         */
        void OnClickListener(View parentV, View v, Integer position, Object values);
    }

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The list is held as given, not copied; counts and items are read straight from it.
     */
    public List<T> mList;
    private final SparseArray<onInternalClickListener> inViewClickListeners = new SparseArray<>();

    public BaseListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList, so getCount never meets null.
        this.mList = list == null ? new ArrayList<T>() : list;
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // bindView must return a non-null row, since its children are looked up right away.
        final View view = bindView(position, convertView, parent);
        // Listeners are set again each time a row is bound, replacing the old ones, so a recycled
        // row always reports its current position.
        for (int i = 0; i < inViewClickListeners.size(); i++) {
            final onInternalClickListener listener = inViewClickListeners.valueAt(i);
            // A row without a view of that id is left alone.
            View child = view.findViewById(inViewClickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnClickListener(view, v, position, getItem(position));
                    }
                });
            }
        }
        return view;
    }

    /**
     * Rows already on screen get the listener only on their next getView.
     */
    public void setOnInViewClickListener(int viewId, onInternalClickListener listener) {
        inViewClickListeners.put(viewId, listener);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /** The live list of items. */
    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        this.mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void add(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    /**
     * A null argument adds nothing but still refreshes the view.
     */
    public void addAll(List<? extends T> items) {
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V parseView(View parent, int viewId) {
        return (V) parent.findViewById(viewId);
    }

    /** A short message to the user, on the UI thread. */
    public void showToast(final String message) {
        // An Activity context moves the toast onto its UI thread. With any other context the toast
        // is shown directly, so the caller must already be on a Looper thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }
}
