package com.zendador.cloud.platform.strategy.core.modules.feedback.widget;

// SKELETON-CORE
public class OnClickListener {
}
