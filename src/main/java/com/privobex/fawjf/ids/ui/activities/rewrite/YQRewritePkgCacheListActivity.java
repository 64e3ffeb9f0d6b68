/*
 * Hosts YQRewritePkgCacheListFragment, registered under the router name
 * "detection$rewrite$vehicle" rather than a name matching the class.
 */
package com.privobex.fawjf.ids.ui.activities.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.YQRewritePkgCacheListFragment;

@RouterName("detection$rewrite$vehicle")
public class YQRewritePkgCacheListActivity extends DefaultFragmentActivity {
    protected YQRewritePkgCacheListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Lazy creation: the first call builds the fragment, and later calls reuse the same
        // instance.
        if (null == fragment) {
            fragment = new YQRewritePkgCacheListFragment();
        }
        return fragment;
    }
}
