package com.zendador.cloud.platform.strategy.core.kit.widget.charts.gesture;

/**
 * Which axes a zoom acts on.
 */
public enum ZoomType {
    HORIZONTAL,
    VERTICAL,
    HORIZONTAL_AND_VERTICAL
}
