/*
 * Declares two feedback-sending calls that use the generic DefaultDataModel rather than a
 * dedicated model. Both take a QuestionFeedbackBean and return void, so the caller gets its
 * outcome through the ExecuteConsumer callback.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;

/**
 * Calls of the controller registered as "questionFeedBackController"; it holds a DefaultDataModel.
 */
public interface RmiQuestionFeedBackController extends RmiController<DefaultDataModel> {

    String ControllerName = "questionFeedBackController";

    void sendMail(QuestionFeedbackBean info, ExecuteConsumer<DefaultDataModel> executeConsumer);

    void sendService(QuestionFeedbackBean bean, ExecuteConsumer<DefaultDataModel> executeConsumer);
}
