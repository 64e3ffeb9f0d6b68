package com.zendador.cloud.platform.strategy.core.ui.base;

// SKELETON-CORE
public class BaseSwipeRefreshFragment<T, U> {
}
