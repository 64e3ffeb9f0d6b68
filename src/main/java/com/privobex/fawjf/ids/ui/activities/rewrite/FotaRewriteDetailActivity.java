/*
 * Hosts the FOTA rewrite detail fragment and guards finish. A normal close happens only when no
 * fragment exists yet or the fragment reports the rewrite has ended. Otherwise the box is
 * disconnected and a FinishActivityEvent is posted instead.
 */
package com.privobex.fawjf.ids.ui.activities.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.privobex.fawjf.ids.framework.mvp.view.rewrite.FotaRewriteDetailFragment;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;

@RouterName("rewrite_fota_detail")
public class FotaRewriteDetailActivity extends DefaultFragmentActivity {
    protected FotaRewriteDetailFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment) {
            fragment = new FotaRewriteDetailFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {
        // The null check comes first, so finishing before the fragment is created closes normally
        // without calling isRewriteEnd.
        if (fragment == null || fragment.isRewriteEnd()) {
            super.finish();
        } else {
            BoxConnectHelper.getInstance().disconnect();
            FinishActivityEvent.get().post();
        }
    }
}
