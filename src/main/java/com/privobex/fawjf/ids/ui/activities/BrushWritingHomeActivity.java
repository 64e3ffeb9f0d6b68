/*
 * Hosts a single BrushWritingHomeFragment in the shared fragment-activity shell, opened through
 * the router name "brush_writing_home".
 */
package com.privobex.fawjf.ids.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.BrushWritingHomeFragment;

@RouterName("brush_writing_home")
public class BrushWritingHomeActivity extends DefaultFragmentActivity {
    BrushWritingHomeFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built on the first call only and then cached, so later calls return the
        // same instance.
        if (null == fragment) {
            fragment = new BrushWritingHomeFragment();
        }
        return fragment;
    }
}
