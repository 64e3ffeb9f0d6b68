/*
 * Plots live parameter readings as scrolling line charts, one line per selected curve keyed by its
 * sid, beside a grid of status lights. Callers choose parameters with setSelectedParams and
 * setSelectedCurves, then push each sample through setParameterMonitor. updateParameterMonitor
 * refreshes the lights, appends one point per digital curve at the sample's time, and calls
 * changeChartData to rebuild the line set and slide the viewport. The name list and the line,
 * index and point maps share the same sid keys. Chart data and axes are built lazily on the first
 * new point or refresh, and tapping a curve's tip flips whether it is drawn.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticGridView;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.gesture.ContainerScrollType;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Axis;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.AxisValue;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Line;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.LineChartData;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.PointValue;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.ValueShape;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Viewport;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.view.LineChartView;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorChartTipsListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorStatusLightListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultPresenter.Default.class)
public class ParameterMonitorChartPanel extends BaseFrameLayout {

    public String xAxisName = DEFAULT_NAME_OF_X_AXIS;          // X轴的标题
    public String yAxisName = DEFAULT_NAME_OF_Y_AXIS;          // Y轴的标题
    /**
     * Width of the visible window in x units; changeChartView shows only the last this many units
     * once the newest x passes it.
     */
    public int mNumberOfPoints = DEFAULT_NUMBER_OF_X_AXIS;     // 数据点的个数
    public boolean isHasAxis = true;                           // 是否显示坐标轴
    public boolean isHasAxisNames = false;                     // 是否显示坐标轴标题
    public boolean isHasLines = true;                          // 是否显示线条
    public boolean isHasPoints = false;                        // 是否显示点
    public boolean isFilled = false;                           // 是否填充
    public boolean isHasPointsLabels = false;                  // 是否显示点的数字值
    public boolean isCubic = false;                            // 是否显示平滑曲线
    public boolean isPointsHasSelected = false;                // 点被选中时，是否显示值
    public boolean isPointsHaveDifferentColor;                 // 点是否有不同的颜色
    /**
     * When true, changeChartView starts the current window at x = 0 instead of following the
     * newest x.
     */
    public boolean isOverView = false;                         // 是否显示全览

    public Axis mAxisX;                                        // X轴
    public Axis mAxisY;                                        // Y轴
    /**
     * Handed to the X axis only when buildLineChartData runs, so a new value from
     * setAxisYLabelValue affects only axes built afterwards.
     */
    public int mMaxLabelChars = DEFAULT_MAX_AXIS_LABEL_CHARS;
    public ValueShape mPointValueShape = ValueShape.CIRCLE;    // 点的形状

    /**
     * Names whose line was created since the last setSelectedCurves. existLine checks only this
     * list, so a name missing here gets a fresh Line on the next addLineByName even if
     * mNameToLineMap still holds one for it.
     */
    public final List<String> mLineNameList = new ArrayList<>();
    /**
     * Lines actually drawn: changeChartData takes the non-null values of this map, in HashMap
     * iteration order, as the chart's line list.
     */
    public final Map<String, Line> mNameToLineMap = new HashMap<>();
    /**
     * Position of each name in mLineNameList when it was first added; entries are removed with
     * their name, but the remaining positions are not renumbered.
     */
    public final Map<String, Integer> mNameToIndexMap = new HashMap<>();
    /**
     * Accumulated samples per sid. updateParameterMonitor keeps appending to a curve's list even
     * while it is hidden, so a line created for it later is drawn with its whole history.
     */
    public final Map<String, List<PointValue>> mNameToPointsMap = new HashMap<>();

    public LineChartData mLineChartData;
    /**
     * Filtered copies: setSelectedParams keeps items with a status light here, and
     * setSelectedCurves keeps DIGITAL items in mSelectedCurves.
     */
    public final List<ParameterItemModel> mSelectedLights = new ArrayList<>();
    public final List<ParameterItemModel> mSelectedCurves = new ArrayList<>();

    /**
     * Largest x seen so far, or -1 before any point; addPointValue adds an X-axis label only when
     * a point's x exceeds it, and changeChartView places the window from it.
     */
    public float mCurrentPointValueX = -1;
    /**
     * Latest accepted sample; updateParameterMonitor reads it again on each call, so calling that
     * twice appends the same sample's points twice.
     */
    public ParameterMonitorDataModel mCurrentModel;

    public ViewHolder mViewHolder;

    /**
     * Created once by setChartTipsClickListener and reused on later calls.
     */
    public BaseListAdapter.onInternalClickListener listener;

    /** 构造方法，*/
    public ParameterMonitorChartPanel(Context context) {
        super(context);
        initView(context);
    }

    public ParameterMonitorChartPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** 初始化视图布局，*/
    public void initView(Context context) {
        // Inflates into this panel itself, so the ViewHolder can then find the chart and grid
        // views among its children.
        inflate(context, R.layout.widget_parameter_monitor_chart_panel, this);
        mViewHolder = new ViewHolder(this);
    }
    
    /** 创建折线图数据，*/
    public void buildLineChartData() {
        // A new LineChartData replaces any earlier one, and when axes are enabled new Axis objects
        // replace mAxisX and mAxisY, so X labels added to the old axis are no longer attached.
        mLineChartData = new LineChartData();
        mLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        
        // With isHasAxis false no axes are set on the data, and mAxisX and mAxisY keep whatever
        // they held before.
        if (isHasAxis) {
            mAxisX = new Axis();
            // Only the Y axis draws grid lines, and only its labels go through
            // ParameterAxisValueFormatter.
            mAxisY = new Axis().setHasLines(true);
            mAxisX.setTextColor(Color.GRAY);
            mAxisY.setTextColor(Color.GRAY);
            mAxisY.setTextSize(11);
            mAxisY.setFormatter(new ParameterAxisValueFormatter());
            // Uses the mMaxLabelChars current at build time, so setAxisYLabelValue must run before
            // this to affect it.
            mAxisX.setMaxLabelChars(mMaxLabelChars);
            if (isHasAxisNames) {
                mAxisX.setName(xAxisName);
                mAxisY.setName(yAxisName);
            }
            mLineChartData.setAxisXBottom(mAxisX);
            mLineChartData.setAxisYLeft(mAxisY);
        }
        mViewHolder.setLineChartData(mLineChartData);
    }
    
    /** 根据名称创建折线，*/
    public Line createLineByName(final String lineName) {
        // 名称不存在时，记录名称及其索引，
        if (!mLineNameList.contains(lineName)) {
            mLineNameList.add(lineName);
            // The index is the position just appended; for example, the third new name gets 2.
            int index = mLineNameList.size() - 1;
            mNameToIndexMap.put(lineName, index);
        }
        
        // The color depends only on the name, so a sid keeps the same color each time its line is
        // recreated; the point color is derived from the name with a "_point" suffix instead.
        int drawColor = ChartColorUtils.buildLineColor(lineName);
        // 按照点的集合创建折线图，
        Line mLine = new Line(getPointValues(lineName));
        mLine.setColor(drawColor);                      // 设置线的颜色
        mLine.setStrokeWidth(1);                        // 设置线笔画宽度
        mLine.setShape(mPointValueShape);
        mLine.setHasLines(isHasLines);                  // 是否显示线
        mLine.setHasPoints(isHasPoints);                // 是否显示点
        mLine.setCubic(isCubic);                        // 是否显示平滑曲线
        mLine.setFilled(isFilled);                      // 是否填充
        mLine.setHasLabels(isHasPointsLabels);          // 点上是否显示数字值
        mLine.setHasLabelsOnlyForSelected(isPointsHasSelected);
        if (isPointsHaveDifferentColor) {
            mLine.setPointColor(ChartColorUtils.buildLineColor(lineName + "_point"));
        }

        return mLine;
    }
    
    /** 刷新折线图，*/
    public void changeChartData() {
        // Builds data and axes here if no new point has done so yet.
        if (mLineChartData == null) {
            buildLineChartData();
        }

        // The line list is rebuilt from mNameToLineMap on every refresh, so removing a map entry
        // drops that line at the next refresh, not immediately.
        List<Line> lineList = new ArrayList<>();
        for (Map.Entry<String, Line> entry : mNameToLineMap.entrySet()) {
            Line line = entry.getValue();
            if (line != null) {
                lineList.add(line);
            }
        }
        mLineChartData.setLines(lineList);
        mViewHolder.setLineChartData(mLineChartData);
        // changeChartView reads the chart's maximum viewport, so it runs after the new data has
        // been set on the view.
        mViewHolder.changeChartView(mNumberOfPoints, mCurrentPointValueX, isOverView);
        mViewHolder.getChartTipsListAdapter().updateParameterMonitor(mCurrentModel);
    }
    
    /**
     * Keeps the character count of the longer decimal form, minus sign included; for example, max
     * 1000 and min -5 give 4 and 2 characters, so 4.
     */
    public void setAxisYLabelValue(int maxValue, int minValue) {
        String maxValueLabels = String.valueOf(maxValue);
        String minValueLabels = String.valueOf(minValue);
        mMaxLabelChars = Math.max(maxValueLabels.length(), minValueLabels.length());
    }

    /** 判断是否存在曲线线条，*/
    public boolean existLine(String lineName) {
        // An empty name never counts as existing, and a name counts only while it sits in
        // mLineNameList.
        return (!Check.isEmpty(lineName) && mLineNameList.contains(lineName));
    }
    
    /** 通过名称添加线条，*/
    public void addLineByName(String lineName) {
        // Creates and stores a line only when existLine is false, so a kept name that
        // setSelectedCurves cleared from the list gets a new Line that replaces its old map entry.
        if (!existLine(lineName)) {
            Line line = createLineByName(lineName);
            mNameToLineMap.put(lineName, line);
        }
    }
    
    /**
     * Creates the line on demand when missing, so asking for a color also adds that line to the
     * chart at the next refresh; 0 comes back only if no line ends up in the map.
     */
    public int getLineColorByName(String lineName) {
        Line line = mNameToLineMap.get(lineName);
        if (line == null) {
            addLineByName(lineName);
            line = mNameToLineMap.get(lineName);
        }
        return (line == null ? 0 : line.getColor());
    }
    
    /**
     * The point is not appended here: the caller adds it to the name's list first, and this method
     * only points the line at that list and uses the point's x for the axis label.
     */
    public void addPointValue(final String lineName, PointValue pointValue) {
        addLineByName(lineName);

        // 重绘线条，
        if (existLine(lineName)) {
            Line line = mNameToLineMap.get(lineName);
            if (line != null) {
                // The line is handed the stored list again, so it reflects every point held in
                // mNameToPointsMap for this name.
                line.setValues(getPointValues(lineName));
                mNameToLineMap.put(lineName, line);
            }

            // mCurrentPointValueX starts at -1, so any x of 0 or more counts as new. An x-axis
            // label is added only when x exceeds the last recorded x, and it shows x + 1 (x = 0 is
            // labelled "1"). The first point comes before the first refresh, so the axes are built
            // here then.
            float currentPointValueX = pointValue.getX();
            float recordPointValueX = mCurrentPointValueX;
            if (recordPointValueX < currentPointValueX) {
                mCurrentPointValueX = currentPointValueX;
                if (mLineChartData == null) {
                    buildLineChartData();
                }

                // All curves of one sample share the same x, so only the first curve reaching a
                // new x adds a label; the others find x no longer greater than the record.
                List<AxisValue> values = mAxisX.getValues();
                AxisValue axisValue = new AxisValue(currentPointValueX);
                axisValue.setLabel(String.valueOf((int) currentPointValueX + 1));
                values.add(axisValue);
                mAxisX.setValues(values);
            }
        }

    }

    public void setParameterMonitor(ParameterMonitorDataModel model) {
        // A null model or one without infos is ignored, and the previous sample stays current.
        if (model == null || Check.isEmpty(model.getInfos())) return;

        mCurrentModel = model;
        updateParameterMonitor();
    }

    public void updateParameterMonitor() {
        if (mCurrentModel == null) return;

        // Lights are refreshed for every accepted sample, even when no curve is selected.
        mViewHolder.getStatusLightListAdapter().updateParameterMonitor(mCurrentModel);

        if (Check.isEmpty(mSelectedCurves)) return;
        PointValue pointValue;
        // Every curve in this sample gets the same x, the sample time converted to float.
        float pointValueX = mCurrentModel.getTime().longValue();
        for (ParameterItemModel model: mSelectedCurves) {
            try {
                // Any exception here, such as NumberFormatException for non-numeric text or
                // NullPointerException for a null value, skips only this curve for this sample.
                float valueY = Float.parseFloat(mCurrentModel.getDefaultValueBySid(model.sid));
                pointValue = new PointValue(pointValueX, valueY);
            } catch (Exception e) {
                continue;
            }
            String sid = String.valueOf(model.sid);
            // Points are stored even for hidden curves; only curves flagged for the chart update
            // their line and the X axis.
            getPointValues(sid).add(pointValue);
            if (model.isShowToChart()) {
                addPointValue(sid, pointValue);
            }
        }
        // One refresh follows all curves of the sample.
        changeChartData();
    }

    public List<PointValue> getPointValues(String lineName) {
        // Creates an empty list on first use and writes the list back into the map on every call,
        // so the returned list is the stored one and adding to it extends the curve's history.
        List<PointValue> pointList = mNameToPointsMap.get(lineName);
        if (pointList == null) {
            pointList = new ArrayList<>();
        }
        mNameToPointsMap.put(lineName, pointList);
        return pointList;
    }

    /** 清空数据，*/
    public void clearData() {
        // Clears names, lines, indexes, points and both selections; mLineChartData, the X-axis
        // labels and mCurrentPointValueX are left as they were.
        mLineNameList.clear();
        mNameToLineMap.clear();
        mNameToIndexMap.clear();
        mNameToPointsMap.clear();

        mSelectedCurves.clear();
        mSelectedLights.clear();
    }

    public void setSelectedParams(List<ParameterItemModel> paramList) {
        // Only items with a status light are kept, and a null or empty list leaves the lights grid
        // empty.
        mSelectedLights.clear();
        if (paramList != null && paramList.size() > 0) {
            for (ParameterItemModel model: paramList) {
                if (model.hasStatusLight()) {
                    mSelectedLights.add(model);
                }
            }
        }
        mViewHolder.getStatusLightListAdapter().setList(mSelectedLights);
    }

    public void setSelectedCurves(List<ParameterItemModel> paramList) {
        mSelectedCurves.clear();
        if (paramList != null && paramList.size() > 0) {
            for (ParameterItemModel model: paramList) {
                // Only DIGITAL items become curves; any other item never gets points in
                // updateParameterMonitor.
                if (model.getItemStyleType() == ItemStyleType.DIGITAL) {
                    mSelectedCurves.add(model);
                }
            }
        }
        mViewHolder.getChartTipsListAdapter().setList(mSelectedCurves);
        // Each known name is matched case-insensitively against the selected sids, and unmatched
        // names lose their line, index and points.
        if (mLineNameList.size() > 0) {
            boolean isExisted;
            for (String name: mLineNameList) {
                isExisted = false;
                for (ParameterItemModel model: mSelectedCurves) {
                    if (name.equalsIgnoreCase(String.valueOf(model.sid))) {
                        isExisted = true;
                        break;
                    }
                }
                // 不再被选中的曲线，移除其数据，
                if (!isExisted) {
                    mNameToLineMap.remove(name);
                    mNameToIndexMap.remove(name);
                    mNameToPointsMap.remove(name);
                }
            }
            // The list is emptied even for kept names, so each kept curve's line is recreated from
            // its existing points by addLineByName the next time it gets a point; until then its
            // old map entry is still drawn.
            mLineNameList.clear();
        }
    }

    public void showToChart(ParameterItemModel model) {
        if (model == null || model.sid == null) return;

        // Showing creates the line if absent; hiding drops the name, line and index but keeps the
        // points, so later samples still accumulate for it.
        Boolean isShowToChart = model.isShowToChart();
        String sid = String.valueOf(model.sid);
        if (isShowToChart) {
            addLineByName(sid);
        } else {
            mLineNameList.remove(sid);
            mNameToLineMap.remove(sid);
            mNameToIndexMap.remove(sid);
        }

        //内部刷新，
        if (!Check.isEmpty(mSelectedCurves)) {
            for (ParameterItemModel itemModel: mSelectedCurves) {
                if (model.sid.equals(itemModel.sid)) {
                    itemModel.setShowToChart(isShowToChart);
                    break;
                }
            }
        }
        mViewHolder.getChartTipsListAdapter().notifyDataSetChanged();
    }
    
    public void setChartTipsClickListener() {
        if (listener == null) {
            // The flag is flipped before the event is posted, so receivers get the model already
            // in its new state.
            listener = (convertView, view, position, objHolder) -> {
                if (objHolder instanceof ParameterItemModel) {
                    ParameterItemModel model = (ParameterItemModel) objHolder;
                    model.setShowToChart(!model.isShowToChart());
                    TestTemplateParameterEvent.showToChart().post(new ParameterItemModel[]{model});
                }
            };
        }
        // Applies to taps on the item_parameter_chart view inside each tip, and repeated calls
        // register the same listener instance.
        mViewHolder.getChartTipsListAdapter().setOnInViewClickListener(R.id.item_parameter_chart, listener);
    }

    public void setNumberOfPoints(int numberOfPoints) {
        mNumberOfPoints = numberOfPoints;
    }

    public void setHasAxis(boolean hasAxis) {
        isHasAxis = hasAxis;
    }

    public void setHasAxisNames(boolean hasAxisNames) {
        isHasAxisNames = hasAxisNames;
    }

    public void setHasLines(boolean hasLines) {
        isHasLines = hasLines;
    }

    public void setHasPoints(boolean hasPoints) {
        isHasPoints = hasPoints;
    }

    public void setFilled(boolean filled) {
        isFilled = filled;
    }

    public void setHasPointsLabels(boolean hasPointsLabels) {
        isHasPointsLabels = hasPointsLabels;
    }

    public void setCubic(boolean cubic) {
        isCubic = cubic;
    }

    public void setPointsHasSelected(boolean pointsHasSelected) {
        isPointsHasSelected = pointsHasSelected;
    }

    public void setPointsHaveDifferentColor(boolean pointsHaveDifferentColor) {
        isPointsHaveDifferentColor = pointsHaveDifferentColor;
    }

    public void setOverView(boolean overView) {
        isOverView = overView;
    }

    public void setAxisX(Axis mAxisX) {
        this.mAxisX = mAxisX;
    }

    public void setAxisY(Axis mAxisY) {
        this.mAxisY = mAxisY;
    }

    public void setMaxLabelChars(int maxLabelChars) {
        this.mMaxLabelChars = maxLabelChars;
    }

    public void setXAxisName(String xAxisName) {
        this.xAxisName = xAxisName;
    }

    public void setYAxisName(String yAxisName) {
        this.yAxisName = yAxisName;
    }

    public void setPointValueShape(ValueShape pointValueShape) {
        this.mPointValueShape = pointValueShape;
    }

    public void setCurrentPointValueX(float currentPointValueX) {
        this.mCurrentPointValueX = currentPointValueX;
    }

    /** 线条的默认数据点数，*/
    public static final int DEFAULT_NUMBER_OF_X_AXIS = 6;
    /** X轴默认的名称，*/
    public static final String DEFAULT_NAME_OF_X_AXIS = "axisX";
    /** Y轴默认的名称，*/
    public static final String DEFAULT_NAME_OF_Y_AXIS = "axisY";
    /** 坐标轴标签默认的最大字符数量，*/
    public static final int DEFAULT_MAX_AXIS_LABEL_CHARS = 4;
    /** 默认字体的大小，*/
    public static final int DEFAULT_TEXT_SIZE_SP = 11;

    /**
     * Caches the chart and both grids found in the inflated layout, and creates each grid's
     * adapter only the first time it is asked for.
     */
    public static class ViewHolder {
        public LinearLayout chartLayout;
        public LineChartView chartView;
        // 线条左侧名称布局，
        public StaticGridView chartLineNameView;
        public ParameterMonitorChartTipsListAdapter chartTipsListAdapter;

        public LinearLayout statusLayout;
        public StaticGridView statusLightView;
        public ParameterMonitorStatusLightListAdapter statusLightListAdapter;

        public Context context;

        public ViewHolder(View view) {
            context = view.getContext();
            chartLayout = (LinearLayout) view.findViewById(R.id.parameter_monitor_chart_layout);
            chartView = (LineChartView) view.findViewById(R.id.parameter_monitor_chart_view);
            chartLineNameView = (StaticGridView) view.findViewById(R.id.parameter_monitor_chart_line_name_view);
            statusLayout = (LinearLayout) view.findViewById(R.id.parameter_monitor_status_layout);
            statusLightView = (StaticGridView) view.findViewById(R.id.parameter_monitor_status_light_view);
            initView();
        }

        public void initView() {
            chartView.setInteractive(false);
            chartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        }

        public void setLineChartData(LineChartData data) {
            chartView.setLineChartData(data);
        }

        public void changeChartView(int numberOfPoints, float currentPointValueX) {
            changeChartView(numberOfPoints, currentPointValueX, false);
        }

        public void changeChartView(int numberOfPoints, float currentPointValueX, boolean isOverView) {
            // Both the window and the full range start as copies of the chart's maximum viewport,
            // with equal top and bottom spread apart by checkViewport.
            Viewport v = checkViewport(new Viewport(chartView.getMaximumViewport()));
            Viewport max = checkViewport(new Viewport(chartView.getMaximumViewport()));

            // The full range always begins at x 0.
            max.left = 0;
            // 设置当前视图窗口X轴的最左(起始)点,最右(终止)点
            if (currentPointValueX > numberOfPoints) {
                v.left = currentPointValueX - numberOfPoints;
                v.right = currentPointValueX + 0.5f;
                max.right += 0.5f;
            } else {
                v.left = 0;
                v.right = numberOfPoints + 0.5f;
                max.right = numberOfPoints + 0.5f;
            }

            // Both viewports get a tenth of the height added above and below; with height 100, top
            // 100 and bottom 0 become 110 and -10.
            float diff = max.height();
            if (diff > 0) {
                float recent = max.top + (diff * 0.1f);
                v.top = recent;
                recent = max.bottom - (diff * 0.1f);
                v.bottom = recent;

                max.top = max.top + (diff * 0.1f);
                max.bottom = max.bottom - (diff * 0.1f);
            }

            chartView.setMaximumViewport(max);
            // Overview mode moves the window's left edge back to x 0 after the full range has been
            // applied.
            if (isOverView) {
                v.left = max.left;
            }
            chartView.setCurrentViewport(v);
        }

        public ParameterMonitorChartTipsListAdapter getChartTipsListAdapter() {
            // Every caller shares this one instance, attached to its grid when first created.
            if (chartTipsListAdapter == null) {
                chartTipsListAdapter = new ParameterMonitorChartTipsListAdapter(context);
                chartLineNameView.setAdapter(chartTipsListAdapter);
            }
            return chartTipsListAdapter;
        }

        public ParameterMonitorStatusLightListAdapter getStatusLightListAdapter() {
            if (statusLightListAdapter == null) {
                statusLightListAdapter = new ParameterMonitorStatusLightListAdapter(context);
                statusLightView.setAdapter(statusLightListAdapter);
            }
            return statusLightListAdapter;
        }

        public Viewport checkViewport(Viewport viewport){
            // 上下边界相同时，重新设置Y轴范围，
            float left = viewport.top;
            float right = viewport.bottom;

            if (left == right) {
                if (left > 0) {
                    left = left * 2;
                    right = 0;
                } else if (left < 0) {
                    left = 0;
                    right = right * 2;
                } else {
                    left = 1f;
                    right = -1f;
                }
            } else if (left == Float.MIN_VALUE && right == 0) {
                left = 1f;
                right = -1f;
            }
            viewport.top = left;
            viewport.bottom = right;

            return viewport;
        }
    }
}
