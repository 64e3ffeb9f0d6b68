package com.zendador.cloud.platform.strategy.core.kit.widget.charts.model;

// SKELETON-CORE
public class PointValue {
}
