/*
 * Pairs a fixed axis position with an optional label; only the label can change, through a setter
 * that returns this value for chaining.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.charts.model;

/**
 * A labelled position on an axis.
 */
public class AxisValue {
    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
