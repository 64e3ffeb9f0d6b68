/*
 * Extends DefaultEolRewriteOfflineActivity and supplies YQRewriteOfflineFragemnt as its content,
 * registered under "detection$rewrite$eol_offline".
 */
package com.privobex.fawjf.ids.ui.activities.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteOfflineActivity;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.YQRewriteOfflineFragemnt;

@RouterName("detection$rewrite$eol_offline")
public class YQRewriteOfflineActivity extends DefaultEolRewriteOfflineActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Uses the field inherited from the base activity, creating the fragment only while it is
        // still null.
        if (null == fragment) {
            fragment = new YQRewriteOfflineFragemnt();
        }
        return fragment;
    }
}
