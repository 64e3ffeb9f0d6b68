package com.zendador.cloud.platform.strategy.core.collection;

// SKELETON-CORE
public class TaskProcessDataActionImpl {
}
