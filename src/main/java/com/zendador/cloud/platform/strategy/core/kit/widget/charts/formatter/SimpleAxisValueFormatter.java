package com.zendador.cloud.platform.strategy.core.kit.widget.charts.formatter;

// SKELETON-CORE
public class SimpleAxisValueFormatter {
}
