package com.zendador.cloud.platform.strategy.core.kit.widget.charts.listener;

import com.zendador.cloud.platform.strategy.core.kit.widget.charts.model.Viewport;

/**
 * Told when a chart's visible window changes.
 */
public interface ViewportChangeListener {
    void onViewportChanged(Viewport newViewport);
}
