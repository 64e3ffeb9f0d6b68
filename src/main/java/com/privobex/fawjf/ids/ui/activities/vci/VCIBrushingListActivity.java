/*
 * Hosts a VCIBrushingListFragment as this screen's content: onProvideFragment creates it on the
 * first call and returns that same instance on every later call made on this activity.
 */
package com.privobex.fawjf.ids.ui.activities.vci;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.vci.VCIBrushingListFragment;

@RouterName("vci_special_brush_list")
public class VCIBrushingListActivity extends DefaultFragmentActivity {

    VCIBrushingListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new VCIBrushingListFragment();
        }
        return fragment;
    }
}
