package com.zendador.cloud.platform.strategy.core.kit.widget;

// SKELETON-CORE
public class StaticListView {
}
