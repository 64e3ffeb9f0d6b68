/*
 * Hosts the parts-list screen registered under the route name AUXILIARY_DIAGNOSIS_PARTS_LIST. The
 * six string fields marked @RouterParam hold the route's values by key. The base activity gets its
 * content from onProvideFragment, which hands out one DefaultAuxDiagnosisPartsListFragment.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisPartsListFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("AUXILIARY_DIAGNOSIS_PARTS_LIST")
public class DefaultAuxDiagnosisPartsListActivity extends DefaultFragmentActivity {

    @RouterParam("id")
    protected String id;

    @RouterParam("vehicleModelId")
    protected String vehicleModelId;

    @RouterParam("type")
    protected String type;

    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;

    @RouterParam("assemblyId")
    protected String assemblyId;//总成id

    @RouterParam("searchValue")
    protected String searchValue;

    /**
     * Stays null until onProvideFragment first runs.
     */
    protected DefaultAuxDiagnosisPartsListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The null check makes repeated calls return the same fragment instance instead of
        // building a new one each time.
        if (fragment == null) {
            fragment = new DefaultAuxDiagnosisPartsListFragment();
        }
        return fragment;
    }
}
