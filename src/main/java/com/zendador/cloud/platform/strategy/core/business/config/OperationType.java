package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Operations of a menu; a menu item's id is the ordinal of its operation.
 */
public enum OperationType {
    EXPORT
}
