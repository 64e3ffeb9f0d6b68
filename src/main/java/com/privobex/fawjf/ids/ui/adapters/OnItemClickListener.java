/*
 * Callback contract that reports a clicked item of type T with its position.
 */
package com.privobex.fawjf.ids.ui.adapters;

import androidx.annotation.Nullable;

public interface OnItemClickListener<T> {

    /**
     * Item may be null, so implementations must check it before use.
     */
    void onItemClick(@Nullable T item, int position);

}
