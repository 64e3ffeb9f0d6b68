package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model;

import android.util.SparseIntArray;

import java.util.List;

/**
 * The navigation menu given by position: names, icons, which positions are headers or hidden,
 * counters by position, and the selection style.
 */
public class Navigation {
    public List<String> nameItem;
    public List<Integer> iconItem;
    public List<Integer> headerItem;
    public SparseIntArray countItem;
    public List<Integer> hideItem;
    public int colorSelected;
    public boolean removeSelector;
}
