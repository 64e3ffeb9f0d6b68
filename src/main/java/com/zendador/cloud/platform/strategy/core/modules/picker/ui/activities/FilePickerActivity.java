/*
 * Supplies a file-picking screen by giving the base activity one FilePickerFragment, created
 * lazily and kept in a field.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.ui.activities;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view.FilePickerFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * 文件选择器
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class FilePickerActivity extends BaseFragmentActivity {

    private FilePickerFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Building the fragment only when the field is still null means repeated calls on this
        // activity instance return the cached fragment instead of a new one.
        if (fragment == null) {
            fragment = new FilePickerFragment();
        }
        return fragment;
    }

}
