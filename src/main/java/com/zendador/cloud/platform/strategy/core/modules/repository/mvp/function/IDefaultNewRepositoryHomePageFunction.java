package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

// SKELETON-CORE
public interface IDefaultNewRepositoryHomePageFunction {
}
