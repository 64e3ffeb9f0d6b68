/*
 * Plots a list of battery history items as a single line in a chart library LineChart, using each
 * item's position as x and its value as y. Both constructors store the context, inflate the layout
 * and set up the axes once. Each later call to updateRiskChartViewData replaces the stored list
 * and rebuilds the entries. The first data update creates and styles the data set; later ones only
 * swap its values. Formatters label the x axis with each item's time and the y axis with a percent
 * sign.
 */
package com.privobex.fawjf.sdk.ui.activities.battery

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.privobex.fawjf.sdk.R
import kotlin.math.roundToInt

class RiskLineChartView : ConstraintLayout {
    private lateinit var lineChart: LineChart

    /**
     * Holds a copy of the last list passed to updateRiskChartViewData; the formatters get the list
     * argument itself, not this copy.
     */
    private val chartDataList: MutableList<BatteryHistoryBean.Items> = mutableListOf()
    /**
     * Read from resources on every data update and applied to the line only when the data set is
     * first created.
     */
    private var chartLineColor: Int = 0

    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        // Stored before initView because configLineChart reads mContext for the left axis text
        // color.
        mContext = context
        initView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        mContext = context
        initView(context)
    }

    private fun initView(context: Context) {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_risk_line_chart, this, true)
        lineChart = inflate.findViewById(R.id.lineChart)
        configLineChart()
    }

    fun updateRiskChartViewData(tempDataList: List<BatteryHistoryBean.Items>) {
        chartDataList.clear()
        chartDataList.addAll(tempDataList)
        setLineChartData(tempDataList)
    }

    private fun configLineChart() {
        lineChart.setBackgroundColor(Color.WHITE)
        lineChart.setNoDataText("暂无数据")
        lineChart.description.isEnabled = false
        lineChart.setTouchEnabled(true)
        lineChart.setDragEnabled(true)
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)
        lineChart.setDrawGridBackground(false)
        lineChart.setMaxHighlightDistance(300f)
        lineChart.xAxis.apply {
            this.isEnabled = true
            this.setDrawAxisLine(false)
            // Starting slightly below 0 keeps the first point, at x = 0, off the left edge.
            this.axisMinimum = -0.1f
            // Set the field directly so the maximum is not marked as a custom value
            this.mAxisMaximum = 24f
            this.setAvoidFirstLastClipping(true)
            this.textSize = 10f
            this.textColor = ContextCompat.getColor(context, R.color.picker_date_text_dark)
            this.setDrawLabels(true)
            this.position = XAxis.XAxisPosition.BOTTOM
            this.setDrawGridLines(false)
        }
        lineChart.axisLeft.setDrawAxisLine(false)

        lineChart.axisLeft.apply {
            this.isEnabled = true
            this.setDrawGridLines(true)
            this.axisMinimum = 0f
            this.axisMaximum = 100f
            // Forcing 11 labels over the fixed 0 to 100 range puts one label every 10 units.
            this.setLabelCount(11, true)
            this.setDrawLabels(true)
            this.textColor = ContextCompat.getColor(mContext, R.color.picker_date_text_dark)
            this.textSize = 11f
            this.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            this.enableGridDashedLine(8f, 8f, 0f)
        }
        lineChart.axisRight.isEnabled = false
        lineChart.legend.isEnabled = false
        // Runs before any data exists; setLineChartData starts its own animation on each update.
        lineChart.animateXY(2000, 2000)
        lineChart.invalidate()
        lineChart.isScaleXEnabled = true
        lineChart.isScaleYEnabled = false
    }

    private fun setLineChartData(customChartDataList: List<BatteryHistoryBean.Items>) {
        chartLineColor = ContextCompat.getColor(mContext, R.color.theme_color_text_black)
        val xAxis = lineChart.xAxis
        // Asks for one evenly spaced x label per item, so five items give five labels.
        xAxis.setLabelCount(customChartDataList.size, true)
        xAxis.valueFormatter = CustomXValueFormatter(customChartDataList)

        val entriesLine: ArrayList<Entry> = arrayListOf()

        // The x value is the item's index, so the third item becomes Entry(2f, value).
        for (i in 0 until customChartDataList.size) {
            val value = customChartDataList[i].value
            val floatValue = value.toFloat()
            entriesLine.add(Entry(i.toFloat(), floatValue))
        }

        val axisLeft = lineChart.axisLeft
        axisLeft.valueFormatter = CustomYValueFormatter(customChartDataList)
        // After the first update the existing set is reused, so the styling in the else branch is
        // applied only once.
        if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
            val set = lineChart.data.getDataSetByIndex(0) as LineDataSet
            set.values = entriesLine
            set.valueTextSize = 10f
            set.valueFormatter
            (lineChart.data as LineData).notifyDataChanged()
            lineChart.notifyDataSetChanged()
        } else {
            val set: LineDataSet = LineDataSet(entriesLine, "")
            set.mode = LineDataSet.Mode.LINEAR
            set.setDrawCircles(false)
            set.lineWidth = 2f
            set.setDrawHighlightIndicators(false)
            set.color = chartLineColor
            set.setDrawFilled(false)
            set.fillAlpha = 255
            set.setDrawHorizontalHighlightIndicator(false)
            set.fillFormatter = object : IFillFormatter {
                override fun getFillLinePosition(
                    dataSet: ILineDataSet?,
                    dataProvider: LineDataProvider?
                ): Float {
                    // Any fill would reach down to the left axis minimum, which configLineChart
                    // sets to 0.
                    return lineChart.axisLeft.axisMinimum
                }
            }
            val data = LineData(set)
            data.setValueTextSize(9f)
            data.setDrawValues(true)
            lineChart.data = data

            // Rotated time labels need the extra bottom offset below so they stay inside the view.
            lineChart.xAxis.labelRotationAngle = -30f
            lineChart.setExtraBottomOffset(30F)
        }

        lineChart.animateX(1500)
        val l = lineChart.legend
        l.form = Legend.LegendForm.LINE
        lineChart.invalidate()
    }

    class CustomXValueFormatter(private val customChartDataList: List<BatteryHistoryBean.Items>) :
        ValueFormatter() {
        /**
         * Rounds the axis position to the nearest index, so 2.6 becomes 3 and shows the fourth
         * item's time.
         */
        override fun getFormattedValue(value: Float): String {
            val index = value.roundToInt() //获取对应坐标点
            return customChartDataList[index].time
        }
    }

    class CustomYValueFormatter(private val customChartDataList: List<BatteryHistoryBean.Items>) :
        ValueFormatter() {
        /**
         * Ignores the list and adds a percent sign to the float text, so 50 becomes "50.0%".
         */
        override fun getFormattedValue(value: Float): String {
            return value.toString() + "%"
        }
    }

}
