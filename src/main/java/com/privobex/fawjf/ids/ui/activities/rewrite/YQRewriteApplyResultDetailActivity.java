/*
 * Shows the rewrite apply result detail fragment for the router name
 * "rewrite_apply_result_detail".
 */
package com.privobex.fawjf.ids.ui.activities.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.YQRewriteApplyResultDetailFragemnt;

@RouterName("rewrite_apply_result_detail")
public class YQRewriteApplyResultDetailActivity extends DefaultFragmentActivity {
    protected YQRewriteApplyResultDetailFragemnt fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created only on the first request and then cached in the field, so every
        // later call hands back that same object.
        if (null == fragment) {
            fragment = new YQRewriteApplyResultDetailFragemnt();
        }
        return fragment;
    }
}
