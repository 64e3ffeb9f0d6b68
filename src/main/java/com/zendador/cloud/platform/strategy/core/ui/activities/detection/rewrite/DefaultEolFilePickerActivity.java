/*
 * Shows the EOL file picker in a single fragment activity, registered under its router name, and
 * keeps the display awake while the page is open.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolFilePickerFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@UmengPageTrace
@RouterName("detection$rewrite$eol_file_picker")
public class DefaultEolFilePickerActivity extends DefaultFragmentActivity {

    protected DefaultEolFilePickerFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built on the first call, and later calls return the same instance for as
        // long as the field stays set.
        if (null == fragment) {
            fragment = new DefaultEolFilePickerFragment();
        }
        return fragment;
    }

    @Override
    protected boolean isKeepScreenOn() {
        return true;
    }
}
