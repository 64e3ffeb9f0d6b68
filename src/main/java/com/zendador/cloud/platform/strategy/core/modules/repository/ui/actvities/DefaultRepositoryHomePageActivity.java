/*
 * Hosts one RepositoryNewHomePageFragment, which is created on the first request and reused
 * afterwards, and lets that fragment decide whether the back button closes the screen.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryNewHomePageFragment;

@RouterName("repository$home_page")
public class DefaultRepositoryHomePageActivity extends DefaultFragmentActivity {
    protected RepositoryNewHomePageFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new RepositoryNewHomePageFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes ahead only when the fragment's isBackPressed returns true. Before
        // any fragment exists, the default behaviour applies directly.
        if(fragment != null){
            if(fragment.isBackPressed()){
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
