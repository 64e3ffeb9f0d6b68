package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces;

// SKELETON-CORE
public interface OnItemClickListener {
}
