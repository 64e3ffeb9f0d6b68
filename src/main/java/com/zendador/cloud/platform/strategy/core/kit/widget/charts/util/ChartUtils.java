package com.zendador.cloud.platform.strategy.core.kit.widget.charts.util;

// SKELETON-CORE
public class ChartUtils {
}
