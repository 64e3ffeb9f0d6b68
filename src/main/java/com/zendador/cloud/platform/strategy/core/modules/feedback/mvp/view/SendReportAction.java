/*
 * Title bar text action that, when tapped, takes the feedback bean from the fragment's view
 * holder, attaches the fragment's current image path list and sends it to the service through the
 * presenter.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

class SendReportAction extends TitleBar.TextAction {
    final DefaultQuestionFeedBackFragment fragment;

    SendReportAction(final DefaultQuestionFeedBackFragment fragment, String txt) {
        super(txt);
        this.fragment = fragment;
    }

    @UmengBehaviorTrace(eventId = "app.feedback.action.report")
    @Override
    public void performAction(View view) {
        QuestionFeedbackBean feedbackInfo = fragment.viewHolder.getFeedbackInfo();
        // The fragment's list object itself is passed; no copy is made here.
        feedbackInfo.setPictureList(fragment.imagePaths);
        fragment.getPresenter().sendService(feedbackInfo);
    }
}
