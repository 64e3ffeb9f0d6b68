package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces;

/**
 * Told which row of the navigation menu was clicked (separators and headers count as rows).
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
