package com.zendador.cloud.platform.strategy.core.widget;

// SKELETON-CORE
public class EmptyRecyclerView {
}
