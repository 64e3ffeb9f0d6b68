package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui;

// SKELETON-CORE
public class AbstractNavigationMenuActivity {
}
