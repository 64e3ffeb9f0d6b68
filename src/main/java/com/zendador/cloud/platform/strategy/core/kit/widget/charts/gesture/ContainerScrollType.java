package com.zendador.cloud.platform.strategy.core.kit.widget.charts.gesture;

/**
 * Which drags a chart leaves to its scrolling parent.
 */
public enum ContainerScrollType {
    HORIZONTAL,
    VERTICAL
}
