/*
 * Hosts the solution list screen under the route AUXILIARY_DIAGNOSIS_PARTS_LIST and holds one
 * DefaultDtcInfoSolutionListFragment, which is created on the first request and reused after that.
 * Six fields carry @RouterParam tags, and each tag's name matches its field name.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultDtcInfoSolutionListFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("AUXILIARY_DIAGNOSIS_PARTS_LIST")
public class DefaultDtcInfoSolutionListActivity extends DefaultFragmentActivity {
    protected @RouterParam("id") String id;
    protected @RouterParam("searchValue") String searchValue;
    /**
     * type is a primitive int, so it reads 0 until something assigns it, while the String
     * parameters read null.
     */
    protected @RouterParam("type") int type;
    protected @RouterParam("vehicleSeriesId") String vehicleSeriesId;
    protected @RouterParam("vehicleModelId") String vehicleModelId;
    protected @RouterParam("assemblyId") String assemblyId;

    protected DefaultDtcInfoSolutionListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultDtcInfoSolutionListFragment();
        }
        return fragment;
    }
}
