/*
 * Holds line-chart data and two value rectangles, and paints the data onto the canvas. While no
 * maximum viewport has been set, it is worked out again from all points on each read; the current
 * viewport copies it until a caller sets one, and onDraw reads the window through getDrawViewport,
 * which subclasses can override. Each draw first takes the chart area from the padding and the
 * label space, stores it for toScreen, then draws the left and bottom axes with labels, and draws
 * every line clipped to that area.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.charts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.widget.charts.gesture.ContainerScrollType;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Axis;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.AxisValue;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Line;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.LineChartData;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.PointValue;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Viewport;

/**
 * A plain line chart: draws the lines of its data inside the current viewport, with the bottom
 * and left axes. The maximum viewport follows the data's bounds unless it is set.
 */
public class LineChartView extends View {

    /**
     * Never null: setLineChartData swaps null for an empty data object.
     */
    protected LineChartData mData = new LineChartData();
    /**
     * Both viewports are changed in place, and the getters return these objects themselves, so a
     * caller that edits a returned viewport changes the chart.
     */
    protected final Viewport mMaximumViewport = new Viewport();
    protected final Viewport mCurrentViewport = new Viewport();
    /**
     * While false, every getMaximumViewport works out the bounds again, so points added later to a
     * line's list widen it on the next read.
     */
    private boolean mMaximumViewportSet;
    /**
     * Nothing resets this once it is true, so from then on new data no longer moves the current
     * window.
     */
    private boolean mCurrentViewportSet;
    private boolean mInteractive = true;
    private boolean mZoomEnabled = true;
    private boolean mScrollEnabled = true;
    private boolean mContainerScrollEnabled;
    private ContainerScrollType mContainerScrollType;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * drawText reads the last length characters of this buffer, so the formatters' text is
     * expected to end at the buffer's end.
     */
    private final char[] mLabelBuffer = new char[64];
    /**
     * Chart area of the last draw that got past the size checks, in px; before the first such draw
     * all four are 0.
     */
    private float mChartLeft;
    private float mChartTop;
    private float mChartRight;
    private float mChartBottom;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setStrokeWidth(1);
    }

    public LineChartData getLineChartData() {
        return mData;
    }

    public void setLineChartData(LineChartData data) {
        mData = data == null ? new LineChartData() : data;
        // The flag is cleared before getMaximumViewport is called, so the bounds come from the new
        // data even after an earlier setMaximumViewport.
        mMaximumViewportSet = false;
        Viewport bounds = getMaximumViewport();
        if (!mCurrentViewportSet) {
            mCurrentViewport.set(bounds);
        }
        invalidate();
    }

    /**
     * The viewport that was set, else the bounds of all points (1 wide and high when empty).
     */
    public Viewport getMaximumViewport() {
        if (!mMaximumViewportSet) {
            // Example: points (1, 5) and (3, 2) give left 1, top 5, right 3 and bottom 2.
            calculateBounds(mMaximumViewport);
        }
        return mMaximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        // The values are copied, so later changes to the argument do not reach the chart; a null
        // argument throws a NullPointerException.
        mMaximumViewport.set(viewport);
        mMaximumViewportSet = true;
        invalidate();
    }

    public Viewport getCurrentViewport() {
        if (!mCurrentViewportSet) {
            // Until a window is set, it is copied again from the maximum on every read, so it
            // follows changes in the data.
            mCurrentViewport.set(getMaximumViewport());
        }
        return mCurrentViewport;
    }

    public void setCurrentViewport(Viewport viewport) {
        mCurrentViewport.set(viewport);
        mCurrentViewportSet = true;
        invalidate();
    }

    public void setInteractive(boolean interactive) {
        this.mInteractive = interactive;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.mZoomEnabled = zoomEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.mScrollEnabled = scrollEnabled;
    }

    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        this.mContainerScrollEnabled = enabled;
        this.mContainerScrollType = type;
    }

    /**
     * The values the chart's area shows.
     */
    protected Viewport getDrawViewport() {
        return getCurrentViewport();
    }

    /**
     * Where the value rectangle lies on screen, in the last drawn chart area.
     */
    protected float[] toScreen(Viewport area, Viewport values) {
        // Linear map with y flipped. Example: area x from 0 to 10, chart area x from 100 to 300,
        // values.left 5 gives 100 + 5 / 10 × 200 = 200 px; a larger y value gives a smaller screen
        // y.
        float width = mChartRight - mChartLeft;
        float height = mChartBottom - mChartTop;
        return new float[]{
                mChartLeft + (values.left - area.left) / area.width() * width,
                mChartBottom - (values.top - area.bottom) / area.height() * height,
                mChartLeft + (values.right - area.left) / area.width() * width,
                mChartBottom - (values.bottom - area.bottom) / area.height() * height};
    }

    private void calculateBounds(Viewport out) {
        // The extremes start inverted so the first point sets all four; with no points at all,
        // minX stays above maxX.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Line line : mData.getLines()) {
            for (PointValue point : line.getValues()) {
                minX = Math.min(minX, point.getX());
                maxX = Math.max(maxX, point.getX());
                minY = Math.min(minY, point.getY());
                maxY = Math.max(maxY, point.getY());
            }
        }
        if (minX > maxX) {
            // With no points, the window is 0 to 1 on both axes.
            out.set(0, 1, 1, 0);
            return;
        }
        // If every point shares one x, for example 4, the window becomes 4 to 5, because onDraw
        // skips a window of zero width; y works the same way.
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }
        out.set(minX, maxY, maxX, minY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Viewport viewport = getDrawViewport();
        // Skips a window that is inverted or of zero size, which also keeps the divisions below
        // away from zero.
        if (viewport.width() <= 0 || viewport.height() <= 0) {
            return;
        }
        // Labels use a fixed 10 sp, converted to px with the display density.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        Axis axisX = mData.getAxisXBottom();
        Axis axisY = mData.getAxisYLeft();
        // Reserves 0.6 text sizes per label character, with at least 2 characters; at a text size
        // of 20 px and 4 characters this is 48 px.
        float left = getPaddingLeft() + (axisY != null ? textSize * Math.max(2, axisY.getMaxLabelChars()) * 0.6f : 0);
        // Reserves 1.5 text heights below the chart area for the bottom labels.
        float bottom = getHeight() - getPaddingBottom() - (axisX != null ? textSize * 1.5f : 0);
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        // If the margins leave no room, nothing is drawn and the stored chart area keeps its
        // earlier values.
        if (right <= left || bottom <= top) {
            return;
        }
        mChartLeft = left;
        mChartTop = top;
        mChartRight = right;
        mChartBottom = bottom;

        if (axisY != null) {
            mAxisPaint.setColor(axisY.getTextColor());
            mTextPaint.setColor(axisY.getTextColor());
            mTextPaint.setTextSize(textSize);
            canvas.drawLine(left, top, left, bottom, mAxisPaint);
            for (int i = 0; i <= 4; i++) {
                // Five labels at steps of one quarter of the window; a window from 0 to 100 gives
                // 0, 25, 50, 75 and 100, placed from the bottom upwards.
                float value = viewport.bottom + viewport.height() * i / 4f;
                float y = bottom - (bottom - top) * i / 4f;
                if (axisY.hasLines()) {
                    canvas.drawLine(left, y, right, y, mAxisPaint);
                }
                int length = axisY.getFormatter().formatValueForAutoGeneratedAxis(mLabelBuffer, value, 1);
                // Drawn at the left padding edge, with its baseline on the matching grid line.
                canvas.drawText(mLabelBuffer, mLabelBuffer.length - length, length, getPaddingLeft(), y, mTextPaint);
            }
        }
        if (axisX != null) {
            mAxisPaint.setColor(axisX.getTextColor());
            mTextPaint.setColor(axisX.getTextColor());
            mTextPaint.setTextSize(textSize);
            canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
            for (AxisValue axisValue : axisX.getValues()) {
                // Values outside the window are skipped, so labels never land beyond the chart
                // area.
                if (axisValue.getValue() < viewport.left || axisValue.getValue() > viewport.right) {
                    continue;
                }
                float x = left + (axisValue.getValue() - viewport.left) / viewport.width() * (right - left);
                int length = axisX.getFormatter().formatValueForManualAxis(mLabelBuffer, axisValue);
                // The baseline sits on the bottom padding edge, inside the space reserved below
                // the chart area.
                canvas.drawText(mLabelBuffer, mLabelBuffer.length - length, length, x, getHeight() - getPaddingBottom(), mTextPaint);
            }
        }

        // The clip cuts lines and points at the chart area, and save and restore keep that clip
        // from reaching later drawing.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (Line line : mData.getLines()) {
            // One Path is reused for every line, so it is reset before each series.
            mPath.reset();
            boolean first = true;
            for (PointValue point : line.getValues()) {
                float x = left + (point.getX() - viewport.left) / viewport.width() * (right - left);
                float y = bottom - (point.getY() - viewport.bottom) / viewport.height() * (bottom - top);
                if (first) {
                    mPath.moveTo(x, y);
                    first = false;
                } else {
                    mPath.lineTo(x, y);
                }
                if (line.hasPoints()) {
                    // Each point is painted as it is visited, before the path is stroked, so the
                    // line is drawn over its points.
                    mLinePaint.setStyle(Paint.Style.FILL);
                    mLinePaint.setColor(line.getPointColor());
                    canvas.drawCircle(x, y, line.getStrokeWidth() + 1, mLinePaint);
                }
            }
            // first is still true only when the line has no points; the style is set back to
            // STROKE because point drawing switched the paint to FILL.
            if (line.hasLines() && !first) {
                mLinePaint.setStyle(Paint.Style.STROKE);
                mLinePaint.setStrokeWidth(line.getStrokeWidth());
                mLinePaint.setColor(line.getColor());
                canvas.drawPath(mPath, mLinePaint);
            }
        }
        canvas.restore();
    }
}
