/*
 * Backs an expandable list with a list of sections, each giving a group value from its parent
 * field and child values from its children list. The list is held as an unmodifiable copy, and
 * set, add and clear replace it whole and then call notifyDataSetChanged. Group and child lookups
 * return null, 0 or a fallback id rather than throw on bad positions. Group and child views are
 * left to subclasses.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.kit.widget.expandable.Section;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public abstract class SimpleExpandableListAdapter<T extends Section<P, C>, P, C> extends BaseExpandableListAdapter {

    protected Context mContext;
    /**
     * Starts empty rather than null, so the counts work before set is called.
     */
    protected List<T> mItems = Collections.emptyList();

    public SimpleExpandableListAdapter(Context context) {
        this.mContext = context;
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(mContext);
    }

    public void set(List<T> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Copying first keeps later changes to the caller's list from reaching the adapter.
        mItems = Collections.unmodifiableList(new ArrayList<>(items));
        notifyDataSetChanged();
    }

    public void add(T item) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        add(Arrays.asList(item));
    }

    public void add(List<T> items) {
        if (items == null || items.size() == 0) {
            set(items);
            return;
        }
        int index = mItems.size();
        // Sized for the old items plus the new ones, which are appended after them in order.
        List<T> newList = new ArrayList<>(index + items.size());
        newList.addAll(mItems);
        newList.addAll(items);
        mItems = Collections.unmodifiableList(newList);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems = Collections.emptyList();
        notifyDataSetChanged();
    }

    //region BaseExpandableListAdapter

    @Override
    public int getGroupCount() {
        return Check.isEmpty(mItems) ? 0 : mItems.size();
    }

    @Override
    public P getGroup(int groupPosition) {
        try {
            // Any failure, such as an index out of range, yields null.
            return mItems.get(groupPosition).parent;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        try {
            // A null group makes hashCode throw, so the id falls back to the position: a section
            // at index 3 with a null parent gets id 3.
            return getGroup(groupPosition).hashCode();
        } catch (Exception e) {
            return groupPosition;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (Check.isEmpty(mItems)) {
            return 0;
        }
        // An index at or past the end gives 0.
        if (mItems.size() > groupPosition) {
            return mItems.get(groupPosition).children.size();
        }
        return 0;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        try {
            return mItems.get(groupPosition).children.get(childPosition);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    //endregion
}
