package com.zendador.cloud.platform.strategy.core.modules.feedback.ui;

// SKELETON-CORE
public class DefaultQuestionFeedbackActivity {
}
