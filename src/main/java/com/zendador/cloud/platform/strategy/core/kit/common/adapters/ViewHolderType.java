package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.ViewGroup;

/**
 * One kind of row of a BaseRecyclerViewAdapter: which items it shows and how its holder is made.
 */
public interface ViewHolderType {

    boolean isOfItem(Object item);

    BaseViewHolder create(ViewGroup parent);
}
