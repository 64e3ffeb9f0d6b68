package com.zendador.cloud.platform.strategy.core.kit.widget.switchs;

// SKELETON-CORE
public interface SwitchButton {
}
