/*
 * Stores one axis's settings behind setters that return the axis itself, so calls can be chained.
 * The value-list and formatter setters replace null with fresh defaults, so those getters never
 * return null, while the name may stay null.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.charts.model;

import android.graphics.Color;

import com.zendador.cloud.platform.strategy.core.kit.widget.charts.formatter.SimpleAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its name, its labelled values (or automatic ones), the label style and whether grid
 * lines are drawn.
 */
public class Axis {
    /**
     * In LineChartView these are drawn for the bottom axis, and only those inside the visible
     * window.
     */
    private List<AxisValue> values = new ArrayList<>();
    private String name;
    /**
     * In LineChartView, true draws a grid line across the chart at each of the five left-axis
     * labels.
     */
    private boolean hasLines;
    private int textColor = Color.LTGRAY;
    private int textSize = 12;
    /**
     * Kept within 0 to 32 by its setter; LineChartView reserves the left label margin from it,
     * with a minimum of 2 characters.
     */
    private int maxLabelChars = 4;
    private SimpleAxisValueFormatter formatter = new SimpleAxisValueFormatter();

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setValues(List<AxisValue> values) {
        this.values = values == null ? new ArrayList<>() : values;
        return this;
    }

    public String getName() {
        return name;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * The label size in sp.
     */
    public int getTextSize() {
        return textSize;
    }

    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }

    public Axis setMaxLabelChars(int maxLabelChars) {
        // For example, 50 becomes 32, -3 becomes 0 and 10 stays 10.
        this.maxLabelChars = Math.max(0, Math.min(32, maxLabelChars));
        return this;
    }

    public SimpleAxisValueFormatter getFormatter() {
        return formatter;
    }

    public Axis setFormatter(SimpleAxisValueFormatter formatter) {
        this.formatter = formatter == null ? new SimpleAxisValueFormatter() : formatter;
        return this;
    }
}
