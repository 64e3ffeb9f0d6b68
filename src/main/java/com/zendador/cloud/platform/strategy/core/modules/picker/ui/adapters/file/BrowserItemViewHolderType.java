package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

// SKELETON-CORE
public class BrowserItemViewHolderType {
}
