/*
 * Shows the rewrite apply result list fragment for the router name "rewrite_apply_result_list".
 */
package com.privobex.fawjf.ids.ui.activities.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.YQRewriteApplyResultListFragemnt;

@RouterName("rewrite_apply_result_list")
public class YQRewriteApplyResultListActivity extends DefaultFragmentActivity {
    protected YQRewriteApplyResultListFragemnt fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Built once when the field is still null; every later call returns the cached instance
        // instead of a new list.
        if (null == fragment) {
            fragment = new YQRewriteApplyResultListFragemnt();
        }
        return fragment;
    }
}
