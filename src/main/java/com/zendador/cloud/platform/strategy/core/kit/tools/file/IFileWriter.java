package com.zendador.cloud.platform.strategy.core.kit.tools.file;

// SKELETON-CORE
public interface IFileWriter {
}
