/*
 * Hosts FotaRewriteApplyFragment under the router name "rewrite_fota_apply", creating it lazily
 * once and reusing it.
 */
package com.privobex.fawjf.ids.ui.activities.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.FotaRewriteApplyFragment;

@RouterName("rewrite_fota_apply")
public class FotaRewriteApplyActivity extends DefaultFragmentActivity {
    protected FotaRewriteApplyFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Kept in the protected field so later calls and subclasses see the same instance.
        if (null == fragment) {
            fragment = new FotaRewriteApplyFragment();
        }
        return fragment;
    }
}
