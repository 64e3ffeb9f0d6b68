package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

// SKELETON-CORE
public class FileComparator {
}
