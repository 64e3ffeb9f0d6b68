package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

// SKELETON-CORE
public class DpfParameterItemListAdapter {
}
