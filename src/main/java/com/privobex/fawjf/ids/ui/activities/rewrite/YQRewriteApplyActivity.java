/*
 * Hosts YQRewriteApplyFragment behind the router name "rewrite_apply". onProvideFragment builds it
 * on the first call and returns that same instance afterwards.
 */
package com.privobex.fawjf.ids.ui.activities.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.YQRewriteApplyFragment;

@RouterName("rewrite_apply")
public class YQRewriteApplyActivity extends DefaultFragmentActivity {
    protected YQRewriteApplyFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment) {
            fragment = new YQRewriteApplyFragment();
        }
        return fragment;
    }
}
