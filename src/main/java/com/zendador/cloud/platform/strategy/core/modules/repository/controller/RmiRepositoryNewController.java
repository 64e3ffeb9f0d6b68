package com.zendador.cloud.platform.strategy.core.modules.repository.controller;

// SKELETON-CORE
public interface RmiRepositoryNewController {
}
