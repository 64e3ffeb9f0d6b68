/*
 * Hosts the question feedback fragment inside a DefaultFragmentActivity.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.ui;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.view.DefaultQuestionFeedBackFragment;

/**
 * The question feedback screen, opened by the route "app$feed_back".
 */
@RouterName("app$feed_back")
public class DefaultQuestionFeedbackActivity extends DefaultFragmentActivity {

    private DefaultQuestionFeedBackFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Created on first request and then kept, so repeated onProvideFragment calls on the same
        // activity return one fragment instead of a new one each time.
        if (fragment == null) {
            fragment = new DefaultQuestionFeedBackFragment();
        }
        return fragment;
    }
}
