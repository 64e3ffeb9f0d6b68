package com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils;

// SKELETON-CORE
public class AutoSizeUtils {
}
