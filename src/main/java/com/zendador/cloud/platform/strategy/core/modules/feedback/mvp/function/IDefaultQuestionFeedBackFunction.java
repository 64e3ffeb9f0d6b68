/*
 * Defines the MVP contract of the feedback screen. The Presenter takes a filled
 * QuestionFeedbackBean and either mails it or sends it to the service. The Model does that work
 * and hands its outcome to an ExecuteConsumer of DefaultDataModel. The View is told of success
 * through sendSuccess.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;

/**
 * The question feedback screen: the user reports a problem with phenomena, a description and pictures.
 */
public interface IDefaultQuestionFeedBackFunction {

    interface Model extends IDefaultModel<DefaultDataModel> {
        /**
         * Returns nothing; the outcome reaches the caller only through the consumer.
         */
        void sendMail(QuestionFeedbackBean info, ExecuteConsumer<DefaultDataModel> executeConsumer);

        void sendService(QuestionFeedbackBean info, ExecuteConsumer<DefaultDataModel> executeConsumer);
    }

    interface View extends IDefaultView<DefaultDataModel> {
        void sendSuccess();
    }

    interface Presenter {
        void sendMail(QuestionFeedbackBean questionFeedbackBean);

        void sendService(QuestionFeedbackBean questionFeedbackBean);
    }
}
