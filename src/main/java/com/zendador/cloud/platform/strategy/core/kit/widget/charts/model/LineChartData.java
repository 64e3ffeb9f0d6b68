/*
 * Gathers the lines, the bottom and left axes, and a base value for one line chart, with setters
 * that return the data object for chaining. The line list is never null, while either axis may
 * stay null.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.charts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a line chart shows: its lines, its axes and the base value that filled lines reach down to.
 */
public class LineChartData {
    /**
     * setLines swaps null for an empty list, so LineChartView can always loop over it.
     */
    private List<Line> lines = new ArrayList<>();
    /**
     * When null, LineChartView draws no bottom axis and reserves no space for its labels; the left
     * axis works the same way.
     */
    private Axis axisXBottom;
    private Axis axisYLeft;
    private float baseValue = 0;

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<>() : lines;
        return this;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public LineChartData setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
        return this;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public LineChartData setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
        return this;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public LineChartData setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        return this;
    }
}
