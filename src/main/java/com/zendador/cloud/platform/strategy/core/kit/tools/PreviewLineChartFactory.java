/*
 * Drives a main line chart and a preview chart that share one LineChartData, with lines addressed
 * by name. Builder writes the style fields, and build() runs initData, which creates the maps,
 * locks the main chart's zoom and scroll, and lets the preview chart's viewport steer the main
 * chart. Callers then register lines and points with addLine, addPointValue or setPointValues,
 * which change only the stored lists and Line objects. They then call changeChartData to push all
 * lines to both views and move the window to the newest points. The maps are null until build(),
 * so nothing may be added before it.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.graphics.Color;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.gesture.ZoomType;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.listener.ViewportChangeListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Axis;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.AxisValue;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Line;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.LineChartData;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.PointValue;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.ValueShape;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Viewport;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.util.ChartUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.view.LineChartView;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.view.PreviewLineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewLineChartFactory {

    private LineChartView           mLineChartView;
    private PreviewLineChartView    mPreviewLineChartView;
    /**
     * Largest x seen over all points, starting at 0; changeChartData ends the visible window here.
     */
    private float                   mCurrentPointValueX;

    private LineChartData mLineChartData;

    private Axis mAxisX;
    private Axis mAxisY;

    /**
     * How many x positions the main chart shows, from right - (numberOfPoints - 1) up to right.
     */
    private int     numberOfPoints = 12;
    private boolean isHasAxis = true;
    private boolean isHasAxisNames = true;
    private boolean isHasLines = true;
    private boolean isHasPoints = true;
    private boolean isFilled = false;
    private boolean isHasPointsLabels = false;
    private boolean isCubic = false;
    private boolean isPointsHasSelected = false;
    private boolean isPointsHaveDifferentColor;
    private String  xAxisName = "X";
    private String  yAxisName = "Y";
    private ValueShape pointsShape = ValueShape.CIRCLE;

    /**
     * A name's position in this list is its index in mIndexMap, and that index picks its color.
     */
    private List<String>                mLineNames;
    private Map<String, Integer>        mIndexMap;
    /**
     * Point lists per line name; each list is also the one handed to that name's Line.
     */
    private Map<String, List<PointValue>> mPointValuesMap;
    private Map<String, Line>           mLineMap;


    /**
     * Only Builder calls this; the views are not touched until build() runs initData.
     */
    private PreviewLineChartFactory(LineChartView mLineChartView, PreviewLineChartView mPreviewLineChartView) {
        this.mLineChartView = mLineChartView;
        this.mPreviewLineChartView = mPreviewLineChartView;
    }

    private void initData(){
        // Each build() call on the same Builder runs this again, which empties the line maps of
        // the shared instance and resets max x.
        mLineNames = new ArrayList<>();
        mIndexMap = new HashMap<>();
        mPointValuesMap = new HashMap<>();
        mLineMap = new HashMap<>();
        mCurrentPointValueX = 0;

        // 设置主界面线条图控件  不可缩放
        mLineChartView.setZoomEnabled(false);
        mLineChartView.setScrollEnabled(false);

        // 设置预览线条图控件监听器
        mPreviewLineChartView.setViewportChangeListener(new ViewportListener());

        // 设置预览线条图预览框颜色
        setupPreviewBoxColor();
    }

    // 设置预览线条图预览框颜色（与当前预览框颜色不同）
    private void setupPreviewBoxColor() {
        int color;
        // Draws again for as long as pickColor returns the current preview color.
        do {
            color = ChartUtils.pickColor();
        } while (color == mPreviewLineChartView.getPreviewColor());
        mPreviewLineChartView.setPreviewColor(color);
    }

    // 设置为x轴和y轴缩放模式
    private void previewXY() {
    
        // Better to not modify viewport of any chart directly so create a copy.
        Viewport tempViewport = new Viewport(mLineChartView.getMaximumViewport());
    
        // Make temp viewport smaller.
        float dx = tempViewport.width() / 4;
        // With a viewport 20 wide and 10 high, dx is 5 and dy is 2.5.
        float dy = tempViewport.height() / 4;
        tempViewport.inset(dx, dy);
        mPreviewLineChartView.setCurrentViewportWithAnimation(tempViewport);
        mPreviewLineChartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
    }
    
    // 设置为x轴缩放模式
    private void previewX() {
        
        // Better to not modify viewport of any chart directly so create a copy.
        Viewport tempViewport = new Viewport(mLineChartView.getCurrentViewport());
        
        // Make temp viewport smaller.
        float dx = tempViewport.width() / 4;
        // Starts from the main chart's current viewport, unlike previewXY and previewY, so the box
        // follows the window that changeChartData just set; a width of 11 gives dx 2.75.
        tempViewport.inset(dx, 0);
        mPreviewLineChartView.setCurrentViewportWithAnimation(tempViewport);
        mPreviewLineChartView.setZoomType(ZoomType.HORIZONTAL);
    }
    
    // 设置为y轴缩放模式
    private void previewY() {
        
        // Better to not modify viewport of any chart directly so create a copy.
        Viewport tempViewport = new Viewport(mLineChartView.getMaximumViewport());
        
        // Make temp viewport smaller.
        float dy = tempViewport.height() / 4;
        tempViewport.inset(0, dy);
        mPreviewLineChartView.setCurrentViewportWithAnimation(tempViewport);
        mPreviewLineChartView.setZoomType(ZoomType.VERTICAL);
    }

    /**
     * The line must already be in mIndexMap and mPointValuesMap, or unboxing the index throws. Its
     * color comes from its insertion index, wrapping around ChartUtils.COLORS.
     */
    private Line createLine(String lineName){
        int lineIndex = mIndexMap.get(lineName);
        List<PointValue> pointValues = mPointValuesMap.get(lineName);
        Line line = new Line(pointValues);
        line.setColor(ChartUtils.COLORS[lineIndex % ChartUtils.COLORS.length]);
        line.setShape(pointsShape);
        line.setHasLines(isHasLines);
        line.setHasPoints(isHasPoints);
        line.setCubic(isCubic);
        line.setFilled(isFilled);
        line.setHasLabels(isHasPointsLabels);
        line.setHasLabelsOnlyForSelected(isPointsHasSelected);
        if (isPointsHaveDifferentColor){
            // Uses the next color index, so point and line colors differ whenever COLORS has more
            // than one entry.
            line.setPointColor(ChartUtils.COLORS[(lineIndex + 1) % ChartUtils.COLORS.length]);
        }

        return line;
    }

    private void buildLineChartData(){
        // Called lazily from addPointValue or changeChartData; both views are given this same
        // object.
        mLineChartData = new LineChartData();
        // 设置线条图基准值
        mLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        // With axes off, mAxisX stays null and addPointValue adds no axis labels.
        if (isHasAxis) {
            mAxisX = new Axis();
            // Only the Y axis is set to draw its lines.
            mAxisY = new Axis().setHasLines(true);

            mAxisX.setTextColor(Color.GRAY);
            mAxisY.setTextColor(Color.GRAY);

            if (isHasAxisNames) {
                mAxisX.setName(xAxisName);
                mAxisY.setName(yAxisName);
            }
            mLineChartData.setAxisXBottom(mAxisX);
            mLineChartData.setAxisYLeft(mAxisY);
        }
        mLineChartView.setLineChartData(mLineChartData);
        mPreviewLineChartView.setLineChartData(mLineChartData);
    }

    public void addLine(String lineName){
        // Skips names that Check.isEmpty rejects and names already added, so a line keeps its
        // first index. The Line is built at once from the current style fields.
        if (!Check.isEmpty(lineName) && !mLineNames.contains(lineName)) {
            mLineNames.add(lineName);
            // The first line gets index 0, the second 1, and so on.
            int lineIndex = mLineNames.size() - 1;
            mIndexMap.put(lineName, lineIndex);
            mPointValuesMap.put(lineName, new ArrayList<>());
            Line buildedLine = createLine(lineName);
            mLineMap.put(lineName, buildedLine);
        }
    }

    /**
     * Registers the line if it is new. Builds the chart data on first use; axis labels are only
     * added when axes are enabled.
     */
    public void addPointValue(String lineName, PointValue data){
        addLine(lineName);

        if (Check.isEmpty(lineName)) return;

        if (mLineNames.contains(lineName)) {
            List<PointValue> lineData = mPointValuesMap.get(lineName);
            // Appends in call order; nothing sorts the list by x.
            lineData.add(data);
            mPointValuesMap.put(lineName, lineData);

            Line line = mLineMap.get(lineName);
            line.setValues(lineData);
            mLineMap.put(lineName, line);

            // Max x only grows: at 5, a point at x 3 leaves it at 5.
            mCurrentPointValueX = data.getX() > mCurrentPointValueX ? data.getX() : mCurrentPointValueX;

            // Building here makes mAxisX exist for the label step below; the line itself is drawn
            // only after changeChartData sets the lines.
            if (mLineChartData == null) {
                buildLineChartData();
            }
            if (mAxisX != null) {
                List<AxisValue> values = mAxisX.getValues();
                AxisValue axisValue = new AxisValue(data.getX());
                // One label is added per point, with x cut to int: 3.7 shows as 3. Points at the
                // same x in several lines each add a label.
                axisValue.setLabel(String.valueOf((int) data.getX()));
                values.add(axisValue);
                mAxisX.setValues(values);
            }
        }
    }

    /**
     * Stores the caller's list itself as the line's values. Unlike addPointValue, it builds no
     * chart data and adds no axis labels.
     */
    public void setPointValues(String lineName, List<PointValue> lineData){
        addLine(lineName);

        if (Check.isEmpty(lineName)) return;

        if (mLineNames.contains(lineName)) {
            mPointValuesMap.put(lineName, lineData);
            Line line = mLineMap.get(lineName);
            line.setValues(lineData);
            mLineMap.put(lineName, line);

            for (PointValue pointValue : lineData) {
                // Max x only grows, so replacing a line with smaller x values does not lower it.
                mCurrentPointValueX = pointValue.getX() > mCurrentPointValueX ? pointValue.getX() : mCurrentPointValueX;
            }
        }
    }

    public void changeChartData(){
        // Builds the chart data if no point has been added yet.
        if (mLineChartData == null){
            buildLineChartData();
        }
        List<Line> lines = new ArrayList<>();
        // The list follows HashMap iteration order, which need not match the order in which lines
        // were added.
        for (Map.Entry<String, Line> entry : mLineMap.entrySet()) {
            lines.add(entry.getValue());
        }
        mLineChartData.setLines(lines);
        mLineChartView.setLineChartData(mLineChartData);
        mPreviewLineChartView.setLineChartData(mLineChartData);

        // Copies the maximum viewport so top and bottom keep the full data range; only left and
        // right are changed.
        Viewport viewport = new Viewport(mLineChartView.getMaximumViewport());
        // Shows the newest numberOfPoints x positions. Example with 12: a max x of 20 gives 9..20,
        // and a max x of 11 or less gives 0..11.
        if (mCurrentPointValueX > numberOfPoints - 1) {
            // 如果当前x轴所在位置，大于设置的x轴个数
            viewport.left = mCurrentPointValueX - (numberOfPoints - 1);
            viewport.right = mCurrentPointValueX;
        } else {
            viewport.left = 0;
            viewport.right = (numberOfPoints - 1);
        }
        // No animation here; the preview box is then placed from this window.
        mLineChartView.setCurrentViewport(viewport);

        previewX();
    }

    // 预览图视口变化时同步主线条图视口
    private class ViewportListener implements ViewportChangeListener {

        /**
         * Besides changeChartData, this is what moves the main chart, since its own zoom and
         * scroll are off.
         */
        @Override
        public void onViewportChanged(Viewport newViewport) {
            // don't use animation, it is unnecessary when using preview chart.
            mLineChartView.setCurrentViewport(newViewport);
        }

    }

    /**
     * Builder
     */
    public static class Builder{
        /**
         * Setters write straight into this instance. Lines created after a setter use the new
         * style, while earlier Lines keep theirs.
         */
        private PreviewLineChartFactory mLineChartFactory;

        private Builder(LineChartView lineChartView, PreviewLineChartView previewLineChartView){
            mLineChartFactory = new PreviewLineChartFactory(lineChartView, previewLineChartView);
        }

        public static Builder create(LineChartView mLineChartView, PreviewLineChartView mPreviewLineChartView){
            return new Builder(mLineChartView, mPreviewLineChartView);
        }

        public Builder setNumberOfPoints(int numberOfPoints){
            // Read on every changeChartData call, so a change after build() still takes effect.
            mLineChartFactory.numberOfPoints = numberOfPoints;
            return this;
        }

        public Builder setHasAxis(boolean is){
            // Read only when the chart data is first built, so a later change does not alter the
            // axes.
            mLineChartFactory.isHasAxis = is;
            return this;
        }

        public Builder setHasAxisNames(boolean is){
            mLineChartFactory.isHasAxisNames = is;
            return this;
        }

        public Builder setXAxisName(String name){
            mLineChartFactory.xAxisName = name;
            return this;
        }

        public Builder setYAxisName(String name){
            mLineChartFactory.yAxisName = name;
            return this;
        }

        public Builder setHasLines(boolean is){
            mLineChartFactory.isHasLines = is;
            return this;
        }

        public Builder setHasPoints(boolean is){
            mLineChartFactory.isHasPoints = is;
            return this;
        }

        public Builder setFilled(boolean is){
            mLineChartFactory.isFilled = is;
            return this;
        }

        public Builder setHasPointsLabels(boolean is){
            mLineChartFactory.isHasPointsLabels = is;
            return this;
        }

        public Builder setCubic(boolean is){
            mLineChartFactory.isCubic = is;
            return this;
        }

        public Builder setPointsHasSelected(boolean is){
            mLineChartFactory.isPointsHasSelected = is;
            return this;
        }

        public Builder setPointsHaveDifferentColor(boolean is){
            mLineChartFactory.isPointsHaveDifferentColor = is;
            return this;
        }

        public Builder setPointsShape(ValueShape shape){
            mLineChartFactory.pointsShape = shape;
            return this;
        }

        public PreviewLineChartFactory build(){
            // Every call returns the same instance after reinitializing it.
            mLineChartFactory.initData();
            return mLineChartFactory;
        }
    }
}
