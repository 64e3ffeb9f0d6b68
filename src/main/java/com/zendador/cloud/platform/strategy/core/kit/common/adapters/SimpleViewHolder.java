/*
 * Binds any item to the standard text1 view by its toString, and reports clicks through a consumer
 * given at construction.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

@SuppressWarnings("unused")
public class SimpleViewHolder<T> extends BaseViewHolder<T> {

    private T item;
    private final TextView textView;

    public SimpleViewHolder(View itemView, Consumer<T> onClick) {
        super(itemView);

        textView = itemView.findViewById(android.R.id.text1);

        // The listener reads the field when clicked, so it reports the last bound item, or null
        // before any bind. Consumer errors are printed, not thrown.
        itemView.setOnClickListener(v -> {
            try {
                onClick.accept(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void bind(T item) {
        this.item = item;
        textView.setText(item.toString());
    }

}
