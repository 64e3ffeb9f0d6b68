/*
 * Hosts a single RepositoryPdfFragment, which is created on the first onProvideFragment call, and
 * returns that same instance on every later call.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryPdfFragment;

@RouterName("repository$pdf")
public class DefaultRepositoryPdfActivity extends DefaultFragmentActivity {
    protected RepositoryPdfFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new RepositoryPdfFragment();
        }
        return fragment;
    }
}
