package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

// SKELETON-CORE
public class OBDInfoCsvFileWriterImpl {
}
