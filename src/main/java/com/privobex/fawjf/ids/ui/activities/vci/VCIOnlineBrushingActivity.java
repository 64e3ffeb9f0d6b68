/*
 * Supplies a VCIOnlineBrushingFragment as this screen's content: the private field is filled on
 * the first onProvideFragment call, and every later call returns that same instance.
 */
package com.privobex.fawjf.ids.ui.activities.vci;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.vci.VCIOnlineBrushingFragment;

@RouterName(value = "vci_online_brush")
public class VCIOnlineBrushingActivity extends DefaultFragmentActivity {

    private VCIOnlineBrushingFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new VCIOnlineBrushingFragment();
        }
        return fragment;
    }
}
