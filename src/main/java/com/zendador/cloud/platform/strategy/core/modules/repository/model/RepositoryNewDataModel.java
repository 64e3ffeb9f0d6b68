package com.zendador.cloud.platform.strategy.core.modules.repository.model;

// SKELETON-CORE
public class RepositoryNewDataModel {
}
