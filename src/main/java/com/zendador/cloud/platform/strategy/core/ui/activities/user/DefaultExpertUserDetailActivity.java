/*
 * Hosts a single DefaultExpertUserDetailFragment inside the shared DefaultFragmentActivity base,
 * registers the activity under a router name, and declares a client id field annotated as a router
 * parameter.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultExpertUserDetailFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("user$expert_detail")
@UmengPageTrace
public class DefaultExpertUserDetailActivity extends DefaultFragmentActivity {

    @RouterParam("clientId")
    protected String mClientId;
    protected DefaultExpertUserDetailFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created only on the first call, and later calls return that same stored
        // instance.
        if (fragment == null) {
            fragment = new DefaultExpertUserDetailFragment();
        }
        return fragment;
    }
}
