package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

// SKELETON-CORE
public class RepositoryNewItemDetailViewHolder {
}
