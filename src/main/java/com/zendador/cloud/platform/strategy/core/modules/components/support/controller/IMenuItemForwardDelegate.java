package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

// SKELETON-CORE
public interface IMenuItemForwardDelegate {
}
