package com.zendador.cloud.platform.strategy.core.modules.picker;

// SKELETON-CORE
public class FilePicker {
}
