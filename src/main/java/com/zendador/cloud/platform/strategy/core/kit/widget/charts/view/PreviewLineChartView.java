/*
 * Draws a line chart over its whole maximum viewport and paints a filled rectangle over the region
 * of the current viewport, so the view acts as an overview of a wider chart. setCurrentViewport
 * passes each new viewport to the parent class and then hands a new Viewport object to the
 * registered listener, which lets another chart follow this preview. The parent's onDraw runs
 * first, so the rectangle lies over the plotted lines.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.charts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.kit.widget.charts.gesture.ZoomType;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.listener.ViewportChangeListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Viewport;

/**
 * Shows all of a chart's data and marks the part (current viewport) the main chart shows; a
 * change of that part is told to the listener.
 */
public class PreviewLineChartView extends LineChartView {

    /**
     * Reused across draws; its colour is set again from mPreviewColor on every onDraw, so
     * setPreviewColor only needs to store the value and invalidate.
     */
    private final Paint mPreviewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPreviewColor = Color.parseColor("#6033B5E5");
    private ViewportChangeListener mViewportChangeListener;
    private ZoomType mZoomType = ZoomType.HORIZONTAL_AND_VERTICAL;

    public PreviewLineChartView(Context context) {
        this(context, null);
    }

    public PreviewLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewportChangeListener(ViewportChangeListener listener) {
        this.mViewportChangeListener = listener;
    }

    public int getPreviewColor() {
        return mPreviewColor;
    }

    public void setPreviewColor(int color) {
        this.mPreviewColor = color;
        invalidate();
    }

    public void setZoomType(ZoomType zoomType) {
        this.mZoomType = zoomType;
    }

    /**
     * Goes straight through setCurrentViewport, so the listener is told just as for a plain set.
     */
    public void setCurrentViewportWithAnimation(Viewport viewport) {
        setCurrentViewport(viewport);
    }

    @Override
    public void setCurrentViewport(Viewport viewport) {
        super.setCurrentViewport(viewport);
        if (mViewportChangeListener != null) {
            // The listener gets a new Viewport object built from the current one rather than the
            // instance this view holds.
            mViewportChangeListener.onViewportChanged(new Viewport(getCurrentViewport()));
        }
    }

    @Override
    protected Viewport getDrawViewport() {
        // Plots against the maximum viewport instead of the current one, so the whole data range
        // fits in the view while the current viewport only places the rectangle.
        return getMaximumViewport();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Viewport area = getMaximumViewport();
        // With no positive width or height there is no area to place the current viewport in, so
        // only the chart is drawn.
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        // toScreen gives four pixel values, read here as left, top, right and bottom of the
        // current viewport's rectangle.
        float[] rect = toScreen(area, getCurrentViewport());
        mPreviewPaint.setColor(mPreviewColor);
        canvas.drawRect(rect[0], rect[1], rect[2], rect[3], mPreviewPaint);
    }
}
