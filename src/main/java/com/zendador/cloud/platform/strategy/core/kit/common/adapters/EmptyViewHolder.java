package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A holder for rows without an item, such as the empty or the progress row.
 */
public class EmptyViewHolder extends BaseViewHolder<Object> {

    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
    }
}
