package com.zendador.cloud.platform.strategy.core.widget.webkit;

// SKELETON-CORE
public class OnPageLoadListener {
}
