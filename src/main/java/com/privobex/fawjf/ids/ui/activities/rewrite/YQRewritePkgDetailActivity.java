/*
 * Hosts the rewrite package detail fragment under "rewrite_pkg_detail" and asks the base activity
 * to keep the screen on while it is shown.
 */
package com.privobex.fawjf.ids.ui.activities.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.YQRewritePkgDetailFragment;

@RouterName("rewrite_pkg_detail")
public class YQRewritePkgDetailActivity extends DefaultFragmentActivity {
    protected YQRewritePkgDetailFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Created once and cached, so repeated calls return the same fragment.
        if (null == fragment) {
            fragment = new YQRewritePkgDetailFragment();
        }
        return fragment;
    }

    @Override
    protected boolean isKeepScreenOn() {
        return true;
    }
}
