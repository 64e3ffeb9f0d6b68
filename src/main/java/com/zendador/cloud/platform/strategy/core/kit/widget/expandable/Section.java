package com.zendador.cloud.platform.strategy.core.kit.widget.expandable;

// SKELETON-CORE
public class Section<T, U> {
}
