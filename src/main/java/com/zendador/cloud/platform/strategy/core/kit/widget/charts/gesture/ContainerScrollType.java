package com.zendador.cloud.platform.strategy.core.kit.widget.charts.gesture;

// SKELETON-CORE
public class ContainerScrollType {
}
