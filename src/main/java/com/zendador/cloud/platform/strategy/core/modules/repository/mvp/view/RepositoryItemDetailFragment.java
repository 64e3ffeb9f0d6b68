package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

// SKELETON-CORE
public class RepositoryItemDetailFragment {
}
