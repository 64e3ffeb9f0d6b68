package com.zendador.cloud.platform.strategy.core.kit.widget.button;

// SKELETON-CORE
public class FancyButton {
}
