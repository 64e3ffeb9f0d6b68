package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.function;

// SKELETON-CORE
public interface IDefaultQuestionFeedBackFunction {
}
