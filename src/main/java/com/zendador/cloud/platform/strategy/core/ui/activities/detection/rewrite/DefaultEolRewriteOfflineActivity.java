/*
 * Shows the offline EOL rewrite screen in a single reused fragment with the display kept awake,
 * and lets that fragment decide whether and when the page may close.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteOfflineFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@UmengPageTrace
@RequiresViewPnl("detection$rewrite$eol_offline")
@RouterName("detection$rewrite$eol_offline")
public class DefaultEolRewriteOfflineActivity extends DefaultFragmentActivity {

    protected DefaultEolRewriteOfflineFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment){
            fragment = new DefaultEolRewriteOfflineFragment();
        }
        return fragment;
    }

    @Override
    protected boolean isKeepScreenOn() {
        return true;
    }

    @Override
    public void finish() {
        // If no fragment exists yet, the page closes at once. If the fragment reports that it is
        // not ready to return, the request is silently dropped.
        if (null != fragment) {
            if (!fragment.isPrepareReturn()) {
                return;
            }

            // Closing waits for the prepareReturn callback and happens whatever isFinished value
            // the callback carries.
            fragment.prepareReturn(isFinished -> super.finish());
        } else {
            super.finish();
        }
    }
}
