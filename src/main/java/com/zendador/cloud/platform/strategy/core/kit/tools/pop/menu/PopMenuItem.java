package com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu;

import androidx.annotation.DrawableRes;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;

/**
 * One row of a pop menu: an optional icon (0 for none), its text, an id the caller can match on,
 * and the action run when the row is clicked.
 */
public class PopMenuItem<T> {

    private int itemId;
    @DrawableRes
    private int iconId;
    private String content;
    private ExecuteConsumer<? super PopMenuItem<T>> action;

    public int getItemId() {
        return itemId;
    }

    public PopMenuItem<T> setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    public int getIconId() {
        return iconId;
    }

    public PopMenuItem<T> setIconId(@DrawableRes int iconId) {
        this.iconId = iconId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public PopMenuItem<T> setContent(String content) {
        this.content = content;
        return this;
    }

    public ExecuteConsumer<? super PopMenuItem<T>> getAction() {
        return action;
    }

    public PopMenuItem<T> setAction(ExecuteConsumer<? super PopMenuItem<T>> action) {
        this.action = action;
        return this;
    }
}
