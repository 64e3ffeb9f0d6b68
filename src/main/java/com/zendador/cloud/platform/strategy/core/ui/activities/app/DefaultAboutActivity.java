/*
 * Registers an activity under the router name "app$about", marked with UmengPageTrace, and gives
 * its content fragment to DefaultFragmentActivity through onProvideFragment.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.app;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAboutFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("app$about")
@UmengPageTrace
public class DefaultAboutActivity extends DefaultFragmentActivity {

    protected DefaultAboutFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created on the first call only, so each later call returns that same
        // instance rather than a new one.
        if (fragment == null){
            fragment = new DefaultAboutFragment();
        }
        return fragment;
    }

}
