/*
 * Router-registered activity whose content is a single item-detail fragment.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryItemDetailFragment;

@RouterName("repository$item_detail")
public class DefaultRepositoryItemDetailActivity extends DefaultFragmentActivity{

    private RepositoryItemDetailFragment fragment;
    /**
     * The fragment is created on the first call and cached, so later calls return the same
     * instance.
     */
    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null)
            fragment = new RepositoryItemDetailFragment();
        return fragment;
    }

}
