/*
 * Hosts the list-details screen under the route app$auxiliary_diagnosis_list_details. Its
 * onProvideFragment override builds one DefaultAuxDiagnosisListDetailsFragment on the first call,
 * keeps it in the field, and returns that same instance on every later call.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisListDetailsFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$auxiliary_diagnosis_list_details")
public class DefaultAuxDiagnosisListDetailsActivity extends DefaultFragmentActivity {

    protected DefaultAuxDiagnosisListDetailsFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultAuxDiagnosisListDetailsFragment();
        }
        return fragment;
    }

}
