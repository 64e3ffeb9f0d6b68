package com.zendador.cloud.platform.strategy.core.kit.widget.search;

// SKELETON-CORE
public class SearchView {
}
