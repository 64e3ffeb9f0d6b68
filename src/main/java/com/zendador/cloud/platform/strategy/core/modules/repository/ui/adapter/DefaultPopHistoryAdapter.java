package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

// SKELETON-CORE
public class DefaultPopHistoryAdapter {
}
