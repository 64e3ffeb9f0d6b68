package com.zendador.cloud.platform.strategy.core.kit.widget.charts.view;

// SKELETON-CORE
public class LineChartView {
}
