package com.zendador.cloud.platform.strategy.core.modules.feedback.utils;

// SKELETON-CORE
public class FeedbackHelper {
}
