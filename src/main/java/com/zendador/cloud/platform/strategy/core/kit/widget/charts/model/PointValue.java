/*
 * An x and y pair set only by its constructor; the constructor without arguments gives the point
 * (0, 0).
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.charts.model;

/**
 * One point of a line.
 */
public class PointValue {
    private float x;
    private float y;

    public PointValue() {
    }

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
