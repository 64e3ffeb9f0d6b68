/*
 * Model layer of the question feedback screen: it forwards each send request, with its feedback
 * bean and callback, unchanged to an injected remote controller and keeps no state of its own.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiQuestionFeedBackController;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.function.IDefaultQuestionFeedBackFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultQuestionFeedBackModelImpl extends DefaultModel<DefaultDataModel> implements IDefaultQuestionFeedBackFunction.Model {

    /**
     * Not set by the constructor; it is meant to be filled through the ControllerInject annotation
     * under the given name, and sendMail and sendService dereference it without a null check.
     */
    @ControllerInject(name = "questionFeedBackController")
    RmiQuestionFeedBackController controller;
    public DefaultQuestionFeedBackModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiQuestionFeedBackController getController(){ return controller; }

    @Override
    public void sendMail(QuestionFeedbackBean info, ExecuteConsumer<DefaultDataModel> executeConsumer) {
        // The result comes back through executeConsumer, not as a return value.
        controller.sendMail(info,executeConsumer);
    }

    @Override
    public void sendService(QuestionFeedbackBean info, ExecuteConsumer<DefaultDataModel> executeConsumer) {
        controller.sendService(info,executeConsumer);
    }

}
