/*
 * Hosts the intelligent inspection list screen registered as app$intelligent_inspection_list. Its
 * eight @RouterParam string fields hold the route's values by key. onProvideFragment supplies one
 * lazily created DefaultIntelligentInspectionListFragment as the activity's content.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultIntelligentInspectionListFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$intelligent_inspection_list")
public class DefaultIntelligentInspectionListActivity extends DefaultFragmentActivity {
    /**
     * The route keys match the parts-list activity's, plus assemblyMarkerId and elecSeriesId.
     */
    @RouterParam("id")
    protected String id;

    @RouterParam("vehicleModelId")
    protected String vehicleModelId;//车型id

    @RouterParam("type")
    protected String type;

    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;

    @RouterParam("assemblyId")
    protected String assemblyId;//总成id

    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;

    @RouterParam("searchValue")
    protected String searchValue;

    @RouterParam("elecSeriesId")
    protected String elecSeriesId;

    protected DefaultIntelligentInspectionListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Created only on the first call, so every later call returns the same instance.
        if (fragment == null) {
            fragment = new DefaultIntelligentInspectionListFragment();
        }
        return fragment;
    }

}
