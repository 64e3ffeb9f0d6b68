/*
 * Shows YQRewriteNotSupportFragemnt under the router name "rewrite_not_support".
 */
package com.privobex.fawjf.ids.ui.activities.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.YQRewriteNotSupportFragemnt;

@RouterName("rewrite_not_support")
public class YQRewriteNotSupportActivity extends DefaultFragmentActivity {

    @Override
    protected Fragment onProvideFragment() {
        // No field caches the fragment here, so each call returns a new instance.
        return new YQRewriteNotSupportFragemnt();
    }
}
