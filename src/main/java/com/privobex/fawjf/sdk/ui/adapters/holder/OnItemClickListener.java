/*
 * Callback that reports a click on a view together with its typed item.
 */
package com.privobex.fawjf.sdk.ui.adapters.holder;

import android.view.View;

public interface OnItemClickListener<T> {

    /**
     * Gets both the clicked view and the item it shows.
     */
    void onItemClick(View view, T item);
}
