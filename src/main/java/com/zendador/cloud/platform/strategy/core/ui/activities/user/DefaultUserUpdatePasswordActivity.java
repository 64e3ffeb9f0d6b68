/*
 * Hosts a single DefaultUpdatePasswordFragment inside the shared DefaultFragmentActivity base,
 * using the same lazy single-instance pattern as the other two activities.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUpdatePasswordFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("user$update_password")
@UmengPageTrace
public class DefaultUserUpdatePasswordActivity extends DefaultFragmentActivity {

    private DefaultUpdatePasswordFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // A null field means this activity instance has no fragment yet, so one is created here
        // and kept for later calls.
        if (fragment == null) {
            fragment = new DefaultUpdatePasswordFragment();
        }
        return fragment;
    }
}
