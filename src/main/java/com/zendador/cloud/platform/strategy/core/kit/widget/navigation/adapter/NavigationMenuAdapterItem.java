package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.adapter;

// SKELETON-CORE
public class NavigationMenuAdapterItem {
}
