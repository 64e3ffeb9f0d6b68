package com.zendador.cloud.platform.strategy.core.kit.tools.file.impl;

// SKELETON-CORE
public class DefaultFileWriterImpl {
}
