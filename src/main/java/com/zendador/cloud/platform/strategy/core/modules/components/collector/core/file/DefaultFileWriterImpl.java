package com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file;

// SKELETON-CORE
public class DefaultFileWriterImpl {
}
