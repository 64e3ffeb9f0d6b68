package com.zendador.cloud.platform.strategy.core.ui.adapters;

// SKELETON-CORE
public class MyVPAdapter {
}
