package com.zendador.cloud.platform.strategy.core.tools.rom;

// SKELETON-CORE
public class RomUtils {
}
