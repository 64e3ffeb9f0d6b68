/*
 * Hosts a single DefaultUserInfoFragment inside the shared DefaultFragmentActivity base and
 * registers the activity under a router name.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUserInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("user$detail")
@UmengPageTrace
public class DefaultUserInfoActivity extends DefaultFragmentActivity {

    private DefaultUserInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built lazily on the first request, and every later call hands back that
        // same instance.
        if (fragment == null) {
            fragment = new DefaultUserInfoFragment();
        }
        return fragment;
    }
}
