package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function;

// SKELETON-CORE
public interface IFilePickerFunction {
}
