/*
 * Hosts DefaultAuxDiagnosisListFragment for the list route, declaring router parameters as fields:
 * vehicle series and model ids, assembly and circuit system ids, a type, search text and a page
 * type.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisListFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$auxiliary_diagnosis_list")
public class DefaultAuxDiagnosisListActivity extends DefaultFragmentActivity {

    //车系id
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    //车型id
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("assemblyId")
    protected String assemblyId;
    @RouterParam("id")
    protected String id;
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    //电路系统Id
    @RouterParam("elecSeriesId")
    protected String elecSeriesId;
    @RouterParam("type")
    protected int type;
    //搜索内容
    @RouterParam("searchValue")
    protected String searchValue;
    //页面类型标识
    @RouterParam("pageType")
    protected int pageType;

    protected DefaultAuxDiagnosisListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created on the first call and the same instance is returned afterwards.
        if (fragment == null) {
            fragment = new DefaultAuxDiagnosisListFragment();
        }
        return fragment;
    }
}
