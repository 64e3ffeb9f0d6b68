/*
 * Shows each list item as one line of text in the item_simple_text layout. The text comes from
 * getItemContent, so subclasses can change what is shown without touching view handling.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.R;

import java.util.List;

public class SimpleContentListAdapter<SimpleType> extends BaseListAdapter<SimpleType> {


    public SimpleContentListAdapter(Context context) {
        super(context);
    }

    public SimpleContentListAdapter(Context context, List<SimpleType> items) {
        super(context, items);
    }


    @Override
    public View bindView(final int position, View contentView, ViewGroup parent) {
        // A recycled view is reused as is; only a missing one is inflated, with no parent.
        if (contentView == null) {
            contentView = getInflater().inflate(R.layout.item_simple_text, null);
        }

        TextView nameTextView = (TextView) parseView(contentView, R.id.item_simple_name_text);
        nameTextView.setText(getItemContent(getItem(position)));
        return contentView;
    }

    /**
     * Null items show as an empty string and others use toString.
     */
    public String getItemContent(SimpleType item) {
        return item != null ? item.toString() : "";
    }

}
