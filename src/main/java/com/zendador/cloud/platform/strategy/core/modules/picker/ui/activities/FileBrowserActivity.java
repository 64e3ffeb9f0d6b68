/*
 * Supplies a file-browsing screen by giving the base activity one FileBrowserFragment, built on
 * first request and then reused.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.ui.activities;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view.FileBrowserFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * 文件浏览
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class FileBrowserActivity extends BaseFragmentActivity {

    private FileBrowserFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The field stays null until the first call, so the fragment is created once and every
        // later call on this activity returns that same instance.
        if (fragment == null) {
            fragment = new FileBrowserFragment();
        }
        return fragment;
    }

}
