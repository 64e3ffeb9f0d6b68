package com.zendador.cloud.platform.strategy.core.kit.widget.charts.model;

/**
 * The shape points are drawn with.
 */
public enum ValueShape {
    CIRCLE,
    SQUARE
}
