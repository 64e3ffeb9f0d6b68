package com.zendador.cloud.platform.strategy.core.business.api.repository.action.data;

// SKELETON-CORE
public interface IDownloadAction {
}
