/*
 * Lists search history keywords for a drop-down under a search box, one plain text row per entry.
 * Rows come from the adapter's own list, which setList and clearData replace or empty before
 * notifying the attached view.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history under a search box: one row per keyword.
 */
public class DefaultPopHistoryAdapter extends BaseAdapter {

    /**
     * Kept separate from the caller's list, so adding to or removing from that list does not
     * change the rows until setList is called again.
     */
    private final List<SearchHistoryEntiy> list = new ArrayList<>();

    /**
     * Replaces the rows with the list (null empties them).
     */
    public void setList(List<SearchHistoryEntiy> histories) {
        list.clear();
        if (histories != null) {
            list.addAll(histories);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchHistoryEntiy getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows use the platform's single-line item layout, whose root is a TextView; the cast
            // below relies on that.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        String keyword = getItem(position).getHis_keyword();
        ((TextView) convertView).setText(keyword == null ? "" : keyword);
        return convertView;
    }
}
