/*
 * Shows a fixed tips screen that inflates fragment_not_support_tips under a title bar titled
 * sdk_tips; the content and display hooks are empty.
 */
package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.ids.R;

public class YQRewriteNotSupportFragemnt extends DefaultTitleBarFragment {
    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_not_support_tips;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {

    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The base setup runs first, so the default title bar settings apply before the title is
        // set.
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.sdk_tips);
    }

    @Override
    protected void onDisplay() {

    }
}
