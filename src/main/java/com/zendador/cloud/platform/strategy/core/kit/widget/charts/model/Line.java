/*
 * Holds one series of points and the flags for how it is drawn; every setter except setValues
 * returns the line for chaining. LineChartView reads the colour, point colour, stroke width and
 * the hasLines and hasPoints flags when it paints the series.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.charts.model;

import com.zendador.cloud.platform.strategy.core.kit.widget.charts.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of points and how it is drawn. The list given is kept, so points added to it later
 * show on the next draw.
 */
public class Line {
    /**
     * Never null: setValues swaps null for an empty list, and it keeps a given list as it is
     * rather than copying it.
     */
    private List<PointValue> values;
    private int color = ChartUtils.COLORS[0];
    /**
     * 0 means unset, so getPointColor falls back to the line colour; a point colour of 0 itself
     * can therefore never be chosen.
     */
    private int pointColor = 0;
    /**
     * LineChartView uses it as the stroke width in px and draws points with a radius of width plus
     * 1, so 3 gives 4 px circles.
     */
    private int strokeWidth = 3;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private boolean cubic;
    private boolean filled;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;

    public Line(List<PointValue> values) {
        setValues(values);
    }

    public List<PointValue> getValues() {
        return values;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setValues(List<PointValue> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * The point colour, or the line colour when none was set.
     */
    public int getPointColor() {
        // Example: after setColor with the palette blue and no setPointColor, the points are drawn
        // blue as well.
        return pointColor == 0 ? color : pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }
}
