/*
 * One row kind: its layout, which items it takes, and how it binds them.
 */
package com.miriza.common.adapter.listview.base;

import com.miriza.common.adapter.listview.ViewHolder;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
