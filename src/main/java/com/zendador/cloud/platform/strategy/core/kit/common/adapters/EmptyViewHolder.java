package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

// SKELETON-CORE
public class EmptyViewHolder {
}
