/*
 * Provides a VCIRegularBrushingDetailFragment for the screen tagged vci_regular_brushing_detail,
 * creating it lazily on the first onProvideFragment call and returning the cached instance on each
 * later call.
 */
package com.privobex.fawjf.ids.ui.activities.vci;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.vci.VCIRegularBrushingDetailFragment;

@RouterName(value = "vci_regular_brushing_detail")
public class VCIRegularBrushingDetailActivity extends DefaultFragmentActivity {

    VCIRegularBrushingDetailFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new VCIRegularBrushingDetailFragment();
        }
        return fragment;
    }
}
