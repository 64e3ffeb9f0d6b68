package com.zendador.cloud.platform.strategy.core.kit.widget.classify;

// SKELETON-CORE
public class ClassifyListAdapter {
}
