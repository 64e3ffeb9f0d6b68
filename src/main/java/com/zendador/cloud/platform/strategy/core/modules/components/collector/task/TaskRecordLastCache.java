package com.zendador.cloud.platform.strategy.core.modules.components.collector.task;

// SKELETON-CORE
public class TaskRecordLastCache {
}
