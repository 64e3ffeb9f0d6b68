/*
 * Provides a VCISpecialApplyResultDetailFragment that is created once and reused, and gives it a
 * newly built argument bundle on every onProvideFragment call.
 */
package com.privobex.fawjf.ids.ui.activities.vci;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fawjf.ids.framework.mvp.view.vci.VCISpecialApplyResultDetailFragment;

@RouterName(value = "vci_special_apply_result_detail")
public class VCISpecialApplyResultDetailActivity extends DefaultFragmentActivity {

    VCISpecialApplyResultDetailFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new VCISpecialApplyResultDetailFragment();
        }
        // Each call builds a new Bundle and replaces the fragment's arguments with it, so
        // resultType is always the fixed literal put here rather than anything passed to the
        // activity.
        Bundle bundle = new Bundle();
        bundle.putString("resultType", "");
        fragment.setArguments(bundle);
        return fragment;
    }
}
