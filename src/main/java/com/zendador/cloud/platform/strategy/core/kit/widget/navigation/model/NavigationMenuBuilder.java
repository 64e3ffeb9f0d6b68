package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model;

// SKELETON-CORE
public class NavigationMenuBuilder {
}
