/*
 * Feeds a Spinner from an ArrayAdapter, with an optional prompt row placed before the items. While
 * prompt text is set, getCount adds one row, position 0 shows the prompt and is disabled, and each
 * other position p shows item p - 1. Views are widened to match the parent and can be held to one
 * line. Item text comes from getItemContent, which subclasses can override.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;

import java.util.Collection;

public class SimpleSpinnerAdapter<SimpleType> extends ArrayAdapter<SimpleType> {

    private String promptText;
    /**
     * Set only by the constructor that takes a boolean.
     */
    private boolean singleLine;

    public SimpleSpinnerAdapter(Context context) {
        this(context, android.R.layout.simple_spinner_dropdown_item);
    }

    public SimpleSpinnerAdapter(Context context, boolean singleLine) {
        this(context, android.R.layout.simple_spinner_dropdown_item);
        this.singleLine = singleLine;
    }

    public SimpleSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void setPromptText(String prompt) {
        // Null becomes empty text, and empty text means no prompt row.
        this.promptText = prompt == null ? "" : prompt;
    }

    protected boolean hasPrompt() {
        return !TextUtils.isEmpty(promptText);
    }

    @Override
    public boolean isEnabled(int position) {
        //第一个是提示文本,无法点击
        return !hasPrompt() || position != 0;
    }

    public void setList(Collection<? extends SimpleType> collection) {
        // Replaces all items; a null collection only empties the adapter.
        clear();
        if (collection != null) {
            super.addAll(collection);
        }
    }

    @Override
    @Deprecated
    public void add(SimpleType object) {
        // Null items are skipped rather than added.
        if (object != null) {
            super.add(object);
        }
    }

    @Override
    @Deprecated
    public void addAll(SimpleType[] collection) {
        if (collection != null) {
            super.addAll(collection);
        }
    }

    @Override
    @Deprecated
    public void addAll(Collection<? extends SimpleType> collection) {
        if (collection != null) {
            super.addAll(collection);
        }
    }

    @Override
    public int getCount() {
        return hasPrompt() ? super.getCount() + 1 
                : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 0 is clamped to 0 so the parent can still build a view for the prompt row. With
        // a prompt and 3 items, getCount is 4 and position 2 shows item 1.
        int itemPosition = hasPrompt() ? Math.max(position - 1, 0) : position;
        View contentView = super.getView(itemPosition, convertView, parent);
        TextView viewHolder = (TextView) contentView;
        ViewGroup.LayoutParams params = viewHolder.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewHolder.setLayoutParams(params);
        //设置item是否单行显示
        if (singleLine) {
            // Turning off single-line mode and then capping at one line with no ellipsis cuts long
            // text off instead of ending it with dots.
            viewHolder.setSingleLine(false);
            //设置单行显示
            viewHolder.setMaxLines(1);
            viewHolder.setEllipsize(null);
        }
        if (hasPrompt() && position == 0) {
            viewHolder.setText(promptText);
        } else {
            // getItem is the parent's, so it takes the shifted index into the stored items.
            viewHolder.setText(getItemContent(getItem(itemPosition)));
        }
        return contentView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        int itemPosition = hasPrompt() ? Math.max(position - 1, 0) : position;
        View contentView = super.getDropDownView(itemPosition, convertView, parent);
        TextView viewHolder = (TextView) contentView;
        // Dropdown rows get the selector background. Their text color is set in both branches
        // below, so a reused row does not keep the prompt's gray.
        viewHolder.setBackgroundResource(R.drawable.selector_background);
        ViewGroup.LayoutParams params = viewHolder.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewHolder.setLayoutParams(params);
        //设置item是否单行显示
        if (singleLine) {
            viewHolder.setSingleLine(false);
            //设置单行显示
            viewHolder.setMaxLines(1);
            viewHolder.setEllipsize(null);
        }
        if (hasPrompt() && position == 0) {
            viewHolder.setText(promptText);
            viewHolder.setTextColor(Color.GRAY);
        } else {
            viewHolder.setText(getItemContent(getItem(itemPosition)));
            viewHolder.setTextColor(Color.BLACK);
        }
        return contentView;
    }
    
    protected String getItemContent(SimpleType item) {
        return item != null ? item.toString() : "";
    }

}
