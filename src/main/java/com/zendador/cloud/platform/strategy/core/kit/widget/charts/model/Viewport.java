package com.zendador.cloud.platform.strategy.core.kit.widget.charts.model;

/**
 * A rectangle of chart values: left to right on x, bottom to top on y (top is the larger value).
 */
public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public Viewport(Viewport viewport) {
        if (viewport != null) {
            set(viewport.left, viewport.top, viewport.right, viewport.bottom);
        }
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Viewport viewport) {
        set(viewport.left, viewport.top, viewport.right, viewport.bottom);
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }

    /**
     * Moves the sides inwards by dx and dy (outwards for negative values).
     */
    public void inset(float dx, float dy) {
        left += dx;
        right -= dx;
        top -= dy;
        bottom += dy;
    }
}
