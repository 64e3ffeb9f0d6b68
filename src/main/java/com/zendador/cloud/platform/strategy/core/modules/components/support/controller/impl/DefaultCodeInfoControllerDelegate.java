package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

// SKELETON-CORE
public class DefaultCodeInfoControllerDelegate {
}
