/*
 * Supplies a VCISpecialBrushingDetailFragment for the screen tagged vci_special_brushing_detail,
 * creating it on the first onProvideFragment call and returning that same instance each later
 * time.
 */
package com.privobex.fawjf.ids.ui.activities.vci;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.vci.VCISpecialBrushingDetailFragment;

@RouterName(value = "vci_special_brushing_detail")
public class VCISpecialBrushingDetailActivity extends DefaultFragmentActivity {

    VCISpecialBrushingDetailFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new VCISpecialBrushingDetailFragment();
        }
        return fragment;
    }
}
