/*
 * Contributes the technician screens to the router in the same way as the core initializer: a
 * static initializer registers an instance with Router, and init writes route keys to Activity
 * classes into the caller's map. Seven keys here are also written by StrategyCoreRouterInitializer
 * with other classes. Which class serves those keys depends on the order in which the two init
 * methods run, because the later put replaces the earlier value. The remaining keys, such as the
 * guide, variance and hybrid routes, are added only here, and
 * DefaultMaintenanceScheduleActivityHelper and DefaultVarianceDtcItemActivityHelper target two of
 * them.
 */
package com.evvania.router.strategytechnician;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultAnnualSurveyCarInfoFormActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultApplyOfflineTimesActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCarBoxConnectActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultClientDetectionPageMenuActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultEcuConnectActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultRetrievePasswordActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultTechnicianDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.detection.diagnosis.DefaultClientDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.detection.onekey.DefaultClientVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideHotSpotOpenActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideHotSpotSettingsActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideLocationSettingsActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid.DefaultMaintenanceScheduleActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceCommonActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceDtcInfoActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceDynamicTestActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceManagementActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceParameterTestActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceParameterTestMonitorActivity;

import java.util.Map;

public class StrategyTechnicianRouterInitializer implements RouterInitializer {

    static {
        // Same one-time registration as the core initializer: this instance is offered to Router
        // only once the class has been initialized.
        Router.register(new StrategyTechnicianRouterInitializer());
    }

    /**
     * Needs a non-null, writable map. Entries are added without checking what is already there,
     * which is how this class replaces core routes when it runs after the core initializer.
     */
    @Override
    public void init(Map<String, Class<? extends Activity>> map) {
        // Replaces, or is replaced by, the core's AnnualSurveyCarInfoFormActivity for the same
        // key, depending on which init runs last.
        map.put("detection$annual_survey", DefaultAnnualSurveyCarInfoFormActivity.class);
        map.put("user$apply_offline_times", DefaultApplyOfflineTimesActivity.class);
        map.put("detection$diagnosis$can_bus", DefaultCanBusActivity.class);
        map.put("app$car_box_connect", DefaultCarBoxConnectActivity.class);
        // The core maps both assembly keys to DefaultAssemblyDetectionPageMenuActivity; here both
        // point to the client menu instead.
        map.put("detection$diagnosis$assembly", DefaultClientDetectionPageMenuActivity.class);
        map.put("detection$rewrite$assembly", DefaultClientDetectionPageMenuActivity.class);
        // The core does not write this key, so this class is its only target.
        map.put("detection$menu$assembly", DefaultEcuConnectActivity.class);
        map.put("user$retrieve_password", DefaultRetrievePasswordActivity.class);
        // The bare detection$menu key and the vehicle-specific key open the same class, so callers
        // can use either one.
        map.put("detection$menu", DefaultTechnicianDetectionMenuActivity.class);
        map.put("detection$menu$vehicle", DefaultTechnicianDetectionMenuActivity.class);
        // This is the key DefaultClientDtcItemActivityHelper targets; when this init runs after
        // the core one, the helper's extras reach DefaultClientDtcItemActivity.
        map.put("detection$diagnosis$dtc_item", DefaultClientDtcItemActivity.class);
        map.put("detection$one_key$dtc_item", DefaultClientVehicleDtcItemActivity.class);
        // Keys are matched as exact strings, so this one must be looked up with the upper-case
        // OPEN suffix; the other two guide keys are all lower case.
        map.put("guide$hot_spot_OPEN", GuideHotSpotOpenActivity.class);
        map.put("guide$hot_spot_settings", GuideHotSpotSettingsActivity.class);
        map.put("guide$location_settings", GuideLocationSettingsActivity.class);
        map.put("hybrid$maintenance_schedule", DefaultMaintenanceScheduleActivity.class);
        // Under the variance prefix, basic_info and ini_info share one class, whereas the core
        // maps its diagnosis versions to two separate classes.
        map.put("detection$variance$basic_info", DefaultVarianceCommonActivity.class);
        map.put("detection$variance$ini_info", DefaultVarianceCommonActivity.class);
        map.put("detection$variance$dtc_info", DefaultVarianceDtcInfoActivity.class);
        // Target of DefaultVarianceDtcItemActivityHelper, which supplies the id and is_show_ll02
        // values.
        map.put("detection$variance$dtc_item", DefaultVarianceDtcItemActivity.class);
        map.put("detection$variance$dynamic_test", DefaultVarianceDynamicTestActivity.class);
        map.put("detection$variance$management", DefaultVarianceManagementActivity.class);
        map.put("detection$variance$parameter_test", DefaultVarianceParameterTestActivity.class);
        map.put("detection$variance$parameter_test_monitor", DefaultVarianceParameterTestMonitorActivity.class);
    }
}
