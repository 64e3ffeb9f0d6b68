package com.zendador.cloud.platform.strategy.core.modules.picker.model.file;

// SKELETON-CORE
public class ParamEntity {
}
