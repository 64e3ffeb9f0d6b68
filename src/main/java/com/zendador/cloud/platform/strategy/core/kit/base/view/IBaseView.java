package com.zendador.cloud.platform.strategy.core.kit.base.view;

// SKELETON-CORE
public interface IBaseView {
}
