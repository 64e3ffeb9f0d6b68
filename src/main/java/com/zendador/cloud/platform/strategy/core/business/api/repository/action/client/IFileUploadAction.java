package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

// SKELETON-CORE
public interface IFileUploadAction {
}
