package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row kind for the items of one class: inflates the layout and hands the view to the factory.
 */
public class ClassViewHolderType<T> implements ViewHolderType {

    public interface ViewHolderFactory<T> {
        BaseViewHolder<T> call(View view);
    }

    private final Class<T> itemClass;
    private final int layoutId;
    private final ViewHolderFactory<T> factory;

    public ClassViewHolderType(Class<T> itemClass, int layoutId, ViewHolderFactory<T> factory) {
        this.itemClass = itemClass;
        this.layoutId = layoutId;
        this.factory = factory;
    }

    @Override
    public boolean isOfItem(Object item) {
        return itemClass.isInstance(item);
    }

    @Override
    public BaseViewHolder create(ViewGroup parent) {
        return factory.call(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
