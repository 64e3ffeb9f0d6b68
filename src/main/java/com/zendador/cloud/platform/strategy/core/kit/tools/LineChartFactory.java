/*
 * Keeps a LineChartView fed with named series whose points arrive one at a time, and scrolls the X
 * window to follow the newest point. The nested Builder sets display flags on a new instance.
 * build() must run last, because initData creates the name list and maps that every other method
 * uses. Each addPointValue creates its series on first use and appends the point; with axes on, it
 * also adds an X label whenever X exceeds the largest seen so far. Nothing reaches the view until
 * changeChartData, which builds the axes once, pushes all lines and recomputes the viewports.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.graphics.Color;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.kit.widget.charts.gesture.ContainerScrollType;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Axis;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.AxisValue;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Line;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.LineChartData;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.PointValue;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.ValueShape;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Viewport;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.util.ChartUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.view.LineChartView;
import com.zendador.cloud.platform.strategy.core.kit.widget.graphs.LineChartWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>文件描述：<b>折线图数据创建</b>
 */
public final class LineChartFactory {
    private final static String DEFAULT_NAME_OF_X_AXIS = "axisX";
    private final static String DEFAULT_NAME_OF_Y_AXIS = "axisY";

    /**
     * Default width of the visible X window, in X units, used by changeChartData to decide where
     * the window starts.
     */
    private final static int DEFAULT_NUMBER_OF_X_AXIS = 10;

    /**
     * Largest X added so far. initData starts it at -1 so that a first point at X 0 still counts
     * as new and gets an axis label.
     */
    private float mCurrentPointValueX;
    /**
     * Y label width in characters, written by setAxisYLabelValue and read once when the axes are
     * built; it stays 0 until that call.
     */
    private int mMaxLabelChars;
    private LineChartWidget mLineChartWidget;
    private LineChartView mLineChartView;
    private LineChartData mLineChartData;
    private Axis mAxisX;
    private Axis mAxisY;
    private List<String> mLineNameList;
    /**
     * Maps a series name to its creation order, which picks the line colour and which of the four
     * tip slots setItemTips fills.
     */
    private Map<String, Integer> mNameToIndexMap;
    private Map<String, Line> mNameToLineMap;
    private Map<String, List<PointValue>> mNameToPointsMap;

    private int numberOfPoints = DEFAULT_NUMBER_OF_X_AXIS;
    private boolean isHasAxis = true;
    private boolean isHasAxisNames = true;
    private boolean isHasLines = true;
    private boolean isHasPoints = true;
    private boolean isFilled = false;
    private boolean isHasPointsLabels = false;
    private boolean isCubic = false;
    private boolean isPointsHaveDifferentColor;
    private boolean isPointsHasSelected = false;
    private String xAxisName = DEFAULT_NAME_OF_X_AXIS;
    private String yAxisName = DEFAULT_NAME_OF_Y_AXIS;
    private ValueShape mPointValueShape = ValueShape.CIRCLE;

    public LineChartFactory(LineChartWidget widget) {
        this.mLineChartWidget = widget;
        this.mLineChartView = widget.getLineChartView();
    }

    /**
     * Called once from Builder.build. It turns off touch interaction, allows horizontal scrolling
     * inside a scrolling container and starts with empty collections.
     */
    private void initData(){
        mLineChartView.setInteractive(false);
        mLineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        mLineNameList = new ArrayList<>();
        mNameToLineMap = new HashMap<>();
        mNameToIndexMap = new HashMap<>();
        mNameToPointsMap = new HashMap<>();
        mCurrentPointValueX = -1.0f;
    }

    /**
     * Runs only from changeChartData while mLineChartData is null, so axis options and the Y label
     * width are captured at the first refresh and later changes to them are not seen.
     */
    private void buildLineChartData(){
        this.mLineChartData = new LineChartData();
        mLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        if (isHasAxis) {
            mAxisX = new Axis();
            mAxisY = new Axis().setHasLines(true).setMaxLabelChars(8);

            // 修改坐标轴文字颜色
            int textColor = Color.GRAY;
            mAxisX.setTextColor(textColor);
            mAxisY.setTextColor(textColor);
            // Overrides the 8 set a few lines above with the width from setAxisYLabelValue.
            mAxisY.setMaxLabelChars(mMaxLabelChars);

            if (isHasAxisNames) {
                mAxisX.setName(xAxisName);
                mAxisY.setName(yAxisName);
            }

            this.mLineChartData.setAxisXBottom(mAxisX);
            this.mLineChartData.setAxisYLeft(mAxisY);
        }

        mLineChartView.setLineChartData(mLineChartData);
    }

    /**
     * Registers the name in the list and in every map except the line map, which addLineByName
     * fills with the returned line. The line shares the stored point list, so later appends to
     * that list are visible to it.
     */
    private Line createLineByName(final String name){
        mLineNameList.add(name);
        final int index = mLineNameList.size() - 1;
        mNameToIndexMap.put(name,index);

        final List<PointValue> pointValues = new ArrayList<>();
        mNameToPointsMap.put(name,pointValues);

        final Line line = new Line(pointValues);
        // Colours cycle through the palette by creation order: with a palette of 5, the sixth
        // series (index 5) reuses colour 0. When the different-colour option is on, points take
        // the next palette colour, so series 0 draws its points in colour 1.
        line.setColor(ChartUtils.COLORS[index % ChartUtils.COLORS.length]);
        line.setShape(mPointValueShape);
        line.setHasLines(isHasLines);
        line.setHasPoints(isHasPoints);
        line.setCubic(isCubic);
        line.setFilled(isFilled);
        line.setHasLabels(isHasPointsLabels);
        line.setHasLabelsOnlyForSelected(isPointsHasSelected);
        if (isPointsHaveDifferentColor){
            line.setPointColor(ChartUtils.COLORS[(index + 1)%ChartUtils.COLORS.length]);
        }

        return line;
    }

    /**
     * Stores the character count of the longer of the two numbers as decimal text, counting a
     * minus sign: 1500 and -20 give 4 and 3, so 4. It must be called before the first
     * changeChartData to have any effect.
     */
    public void setAxisYLabelValue(int maxValue,int minValue){
        String tmpMax = String.valueOf(maxValue);
        String tmpMin = String.valueOf(minValue);
        int maxLabelMax = tmpMax.length();
        int maxLabelMin = tmpMin.length();
        mMaxLabelChars = maxLabelMax>maxLabelMin?maxLabelMax:maxLabelMin;
    }

    public boolean existLine(String name){
        // Null and empty names never count as existing, which is why addPointValue ignores them.
        return !TextUtils.isEmpty(name) && mLineNameList.contains(name);
    }

    public void addLineByName(String name){
        if (!existLine(name)){
            Line line = createLineByName(name);
            mNameToLineMap.put(name,line);
        }
    }

    /**
     * The series must already have been added; an unknown name yields no line to read the colour
     * from.
     */
    public int getLineColorByName(String name){
        Line line = mNameToLineMap.get(name);
        return line.getColor();
    }

    /**
     * Points for a null or empty name are dropped. Reads mAxisX when axes are enabled, so it then
     * needs a prior changeChartData.
     */
    public void addPointValue(final String name, PointValue pointValue){
        addLineByName(name);

        if (existLine(name)){
            // The list came from createLineByName and the line already holds it, so the append
            // alone changes the series; the re-puts store the same objects again.
            List<PointValue> pointValues = mNameToPointsMap.get(name);
            pointValues.add(pointValue);
            mNameToPointsMap.put(name,pointValues);

            Line line = mNameToLineMap.get(name);
            line.setValues(pointValues);
            mNameToLineMap.put(name,line);

            //坐标轴动态赋值
            float tmpX =pointValue.getX();
            // Only a strictly larger X adds a label, so repeated or earlier X values add none,
            // including the same X sent for several series. The label is X truncated to int plus
            // one: X 0 shows "1" and X 2.7 shows "3".
            if (mCurrentPointValueX < tmpX){
                mCurrentPointValueX = tmpX;
                if (isHasAxis) {
                    List<AxisValue> axisXList = mAxisX.getValues();
                    AxisValue axisValue = new AxisValue(tmpX);
                    axisValue.setLabel(String.valueOf((int)tmpX+1));
                    axisXList.add(axisValue);
                    mAxisX.setValues(axisXList);
                }
            }
        }
    }

    /**
     * The series must have been added already. Only the first four series by creation order have a
     * tip slot; for a fifth or later series nothing is shown.
     */
    public void setItemTips(String seriesName,String tipsName,String tipsValue){
        int color = getLineColorByName(seriesName);
        int mIndex = mNameToIndexMap.get(seriesName);
        switch (mIndex){
            case 0:
                mLineChartWidget.setItemTips1(color,tipsName,tipsValue);
                break;
            case 1:
                mLineChartWidget.setItemTips2(color,tipsName,tipsValue);
                break;
            case 2:
                mLineChartWidget.setItemTips3(color,tipsName,tipsValue);
                break;
            case 3:
                mLineChartWidget.setItemTips4(color,tipsName,tipsValue);
                break;
        }
    }

    /**
     * Rebuilds the line list from the line map on each call, so every series is redrawn, in
     * HashMap iteration order rather than creation order.
     */
    public void changeChartData(){
        if (mLineChartData == null)
            buildLineChartData();

        List<Line> lineList = new ArrayList<>();
        Iterator it = mNameToLineMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry entry = (Map.Entry)(it.next());
            lineList.add((Line)entry.getValue());
        }
        mLineChartData.setLines(lineList);
        mLineChartView.setLineChartData(mLineChartData);

        // Both copies start from the view's maximum viewport as it stands after the new data is
        // set. checkViewport then widens a zero-height Y range so the chart has vertical extent.
        Viewport maxViewport = new Viewport(mLineChartView.getMaximumViewport());
        Viewport currentViewport = new Viewport(mLineChartView.getMaximumViewport());
        maxViewport = checkViewport(maxViewport);
        currentViewport = checkViewport(currentViewport);

        //重置动态x轴坐标系
        currentViewport.left = 0;
        // Once the newest X passes the window width, the window trails it: width 10 and newest X
        // 25 give left 16 and right 25. Otherwise it stays at 0 to 10. The window computed here is
        // applied as the current viewport.
        if (mCurrentPointValueX > numberOfPoints){
            maxViewport.left = mCurrentPointValueX - numberOfPoints + 1;
            maxViewport.right = mCurrentPointValueX;
        }else {
            maxViewport.left = 0;
            maxViewport.right = numberOfPoints;
        }

        mLineChartView.setMaximumViewport(currentViewport);
        mLineChartView.setCurrentViewport(maxViewport);
    }

    /**
     * A flat range, where top equals bottom, is stretched away from zero. All values 5 give bottom
     * 0 and top 10; all -3 give -6 to 0; all 0 give -1 to 1. A top of Float.MIN_VALUE over a
     * bottom of 0 is also reset to -1 to 1.
     */
    private Viewport checkViewport(Viewport viewport){
        float tmpInt = viewport.bottom;
        float tmpTop = viewport.top;
        if (tmpTop == tmpInt){
            if (tmpTop > 0){
                tmpTop *= 2;
                tmpInt = 0;
            }else if (tmpTop < 0){
                tmpInt *= 2;
                tmpTop = 0;
            }else {
                tmpTop = 1;
                tmpInt = -1;
            }
        }else if (tmpTop == Float.MIN_VALUE && tmpInt == 0.0f){
            tmpTop = 1;
            tmpInt = -1;
        }
        viewport.top = tmpTop;
        viewport.bottom = tmpInt;
        return viewport;
    }

    /**
     * Each setter writes straight into the instance being built and returns the builder for
     * chaining. The flags are read later, when lines are created and when the axes are first
     * built.
     */
    public static class Builder {
        private LineChartFactory mLineChartFactory;
        private Builder(LineChartWidget lineChartWidget){
            mLineChartFactory = new LineChartFactory(lineChartWidget);
        }

        public static Builder create(LineChartWidget lineChartWidget){
            return new Builder(lineChartWidget);
        }

        public Builder setNumberOfPoints(int numberOfPoints){
            mLineChartFactory.numberOfPoints = numberOfPoints;
            return this;
        }

        public Builder setHasAxis(boolean hasAxis){
            mLineChartFactory.isHasAxis = hasAxis;
            return this;
        }

        public Builder setHasAxisNames(boolean hasAxisNames){
            mLineChartFactory.isHasAxisNames = hasAxisNames;
            return this;
        }

        public Builder setXAxisName(String xAxisName){
            mLineChartFactory.xAxisName = xAxisName;
            return this;
        }

        public Builder setYAxisName(String yAxisName){
            mLineChartFactory.yAxisName = yAxisName;
            return this;
        }

        public Builder setHasLines(boolean hasLines){
            mLineChartFactory.isHasLines = hasLines;
            return this;
        }

        public Builder setHasPoints(boolean hasPoints){
            mLineChartFactory.isHasPoints = hasPoints;
            return this;
        }

        public Builder setFilled(boolean filled){
            mLineChartFactory.isFilled = filled;
            return this;
        }

        public Builder setHasPointsLabels(boolean hasPointsLabels){
            mLineChartFactory.isHasPointsLabels = hasPointsLabels;
            return this;
        }

        public Builder setCubic(boolean cubic){
            mLineChartFactory.isCubic = cubic;
            return this;
        }

        public Builder setPointsHasSelected(boolean pointHasSelected){
            mLineChartFactory.isPointsHasSelected = pointHasSelected;
            return this;
        }

        public Builder setPointsHaveDifferentColor(boolean pointHaveDifferentColor){
            mLineChartFactory.isPointsHaveDifferentColor = pointHaveDifferentColor;
            return this;
        }

        public Builder setPointsShape(ValueShape shape){
            mLineChartFactory.mPointValueShape = shape;
            return this;
        }

        /**
         * Only this path runs initData; the public constructor alone leaves the name list and maps
         * unset.
         */
        public LineChartFactory build(){
            mLineChartFactory.initData();
            return mLineChartFactory;
        }
    }
}
