package com.zendador.cloud.platform.strategy.core.business.settings;

// SKELETON-CORE
public class ConversationSettings {
}
