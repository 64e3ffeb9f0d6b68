package com.zendador.cloud.platform.strategy.core.kit.widget.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens a list of classify groups into one ListView. Every group gives a header row (view type
 * {@link #VIEW_TYPE_CLASSIFY}) followed by its items (view type {@link #VIEW_TYPE_ITEM}). With
 * setShowClassify(false) the header rows are left out and only the items are listed.
 * <p>
 * Subclasses draw the rows in getView; getItemObject(position) gives either the group
 * (a ClassifyItemEntity) for a header row or the item itself.
 */
public class ClassifyListAdapter<T, C extends ClassifyItemEntity<T>> extends BaseAdapter {
    public static final int VIEW_TYPE_CLASSIFY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private final Context context;
    private final LayoutInflater inflater;
    private List<C> list = new ArrayList<>();
    private boolean showClassify = true;

    public ClassifyListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public View parseView(View parent, int viewId) {
        return parent.findViewById(viewId);
    }

    public boolean isShowClassify() {
        return showClassify;
    }

    /** Whether group header rows are listed; changing it refreshes the list. */
    public void setShowClassify(boolean showClassify) {
        if (this.showClassify != showClassify) {
            this.showClassify = showClassify;
            notifyDataSetChanged();
        }
    }

    /** The live list of groups, never null. */
    public List<C> getList() {
        return list;
    }

    /** Replaces the groups; null means none. */
    public void setList(List<C> list) {
        this.list = list == null ? new ArrayList<C>() : list;
        notifyDataSetChanged();
    }

    public void addClassify(C classify) {
        if (classify != null) {
            list.add(classify);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    private int rowsOf(C classify) {
        if (classify == null) {
            return 0;
        }
        return showClassify ? classify.getCount() : classify.getCountInClassify();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (C classify : list) {
            count += rowsOf(classify);
        }
        return count;
    }

    /**
     * The group for a header row, the item for an item row, or null when the position is outside
     * the list.
     */
    public Object getItemObject(int position) {
        if (position < 0) {
            return null;
        }
        int offset = position;
        for (C classify : list) {
            int rows = rowsOf(classify);
            if (offset < rows) {
                // Without headers, item k of the group sits at group position k+1.
                return classify.getItem(showClassify ? offset : offset + 1);
            }
            offset -= rows;
        }
        return null;
    }

    /** The group that the row at position belongs to, or null when outside the list. */
    public C getClassify(int position) {
        if (position < 0) {
            return null;
        }
        int offset = position;
        for (C classify : list) {
            int rows = rowsOf(classify);
            if (offset < rows) {
                return classify;
            }
            offset -= rows;
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getItemObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** {@link #VIEW_TYPE_CLASSIFY} for a header row, otherwise {@link #VIEW_TYPE_ITEM}. */
    @Override
    public int getItemViewType(int position) {
        return getItemObject(position) instanceof ClassifyItemEntity ? VIEW_TYPE_CLASSIFY : VIEW_TYPE_ITEM;
    }

    /** Header rows are not clickable. */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == VIEW_TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !showClassify;
    }

    /** Subclasses draw the rows; this default returns the passed view. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
