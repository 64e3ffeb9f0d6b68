package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

// SKELETON-CORE
public class LineBreakLayout {
}
