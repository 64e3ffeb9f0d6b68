/*
 * Shows the apply-offline-times screen by hosting a single fragment, reached through the router
 * key in the class annotation. The fragment is created lazily and kept in a field.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultApplyOfflineTimesFragment;

@RouterName("user$apply_offline_times")
@UmengPageTrace
public class DefaultApplyOfflineTimesActivity extends DefaultFragmentActivity {

    protected DefaultApplyOfflineTimesFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The null check makes every call after the first return the same fragment object instead
        // of building a new one each time.
        if(fragment == null)
            fragment = new DefaultApplyOfflineTimesFragment();
        return fragment;
    }
}
