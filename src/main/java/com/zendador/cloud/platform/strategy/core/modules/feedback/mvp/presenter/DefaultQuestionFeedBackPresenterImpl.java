/*
 * Sends feedback by mail or to the service through the model and shows a progress indicator while
 * the request runs. Both methods follow one pattern: show progress, hand the bean and a callback
 * to the model, then in the callback hide progress and toast the result message. Only when the
 * result is successful and a view is present is the view told to finish.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.function.IDefaultQuestionFeedBackFunction;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.model.DefaultQuestionFeedBackModelImpl;

public class DefaultQuestionFeedBackPresenterImpl extends DefaultPresenter<IDefaultQuestionFeedBackFunction.View, IDefaultQuestionFeedBackFunction.Model, DefaultDataModel> implements IDefaultQuestionFeedBackFunction.Presenter {

    @Override
    protected IDefaultQuestionFeedBackFunction.Model onCreateModel(Context context) {
        // Creates a fresh model, bound to the given context, on each call.
        return new DefaultQuestionFeedBackModelImpl(context);
    }

    @Override
    public void sendMail(QuestionFeedbackBean questionFeedbackBean){
        getUiHelper().showProgress();
        $model().sendMail(questionFeedbackBean, new ExecuteConsumer<DefaultDataModel>() {
            @Override
            public void accept(DefaultDataModel dataModel) throws Exception {
                getUiHelper().dismissProgress();
                // The message and the success flag are read from $dataModel(), not from the
                // callback's dataModel argument.
                String message = $dataModel().getMessage();
                getUiHelper().showToast(message);
                // The view is checked for null before sendSuccess, while the progress and toast
                // steps run either way.
                if($dataModel().isSuccessful() && getViewType() != null){
                    getViewType().sendSuccess();
                }
            }
        });
    }

    @Override
    public void sendService(QuestionFeedbackBean questionFeedbackBean){
        getUiHelper().showProgress();
        $model().sendService(questionFeedbackBean, new ExecuteConsumer<DefaultDataModel>() {
            @Override
            public void accept(DefaultDataModel dataModel) throws Exception {
                getUiHelper().dismissProgress();
                String message = $dataModel().getMessage();
                getUiHelper().showToast(message);
                if($dataModel().isSuccessful() && getViewType() != null){
                    getViewType().sendSuccess();
                }
            }
        });
    }
}
