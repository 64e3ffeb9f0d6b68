package com.zendador.cloud.platform.strategy.core.kit.widget.charts.listener;

// SKELETON-CORE
public interface ViewportChangeListener {
}
