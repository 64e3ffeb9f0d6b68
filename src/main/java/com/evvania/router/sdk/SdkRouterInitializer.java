/*
 * Writes this SDK's screens into the route map passed to init, pairing each string key with the
 * activity class that a launch under that key opens. A static initializer registers one instance
 * with Router, and init is where the entries are written. Several keys point at the same activity
 * and act as aliases. The helper classes in this package must pass exactly these strings for their
 * launches to resolve.
 */
package com.evvania.router.sdk;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.privobex.fawjf.sdk.ui.activities.AdvanceDetectionActivity;
import com.privobex.fawjf.sdk.ui.activities.BatteryActivity;
import com.privobex.fawjf.sdk.ui.activities.BatteryDetailInfoActivity;
import com.privobex.fawjf.sdk.ui.activities.BatteryParamActivity;
import com.privobex.fawjf.sdk.ui.activities.CanBusActivity;
import com.privobex.fawjf.sdk.ui.activities.CarBatteryParamActivity;
import com.privobex.fawjf.sdk.ui.activities.DtcInfoActivity;
import com.privobex.fawjf.sdk.ui.activities.DtcItemActivity;
import com.privobex.fawjf.sdk.ui.activities.ExpertUserListActivity;
import com.privobex.fawjf.sdk.ui.activities.LocationActivity;
import com.privobex.fawjf.sdk.ui.activities.StitchConfigActivity;
import com.privobex.fawjf.sdk.ui.activities.VehicleDiagnoseActivity;
import com.privobex.fawjf.sdk.ui.activities.VehicleDiagnosisPageMenuActivity;
import com.privobex.fawjf.sdk.ui.activities.VehicleEcuSwitchActivity;
import com.privobex.fawjf.sdk.ui.activities.knowledge.KnowledgeDtcDetailActivity;
import com.privobex.fawjf.sdk.ui.activities.knowledge.KnowledgeInfoListActivity;
import com.privobex.fawjf.sdk.ui.activities.knowledge.KnowledgeInfoQueryActivity;
import com.privobex.fawjf.sdk.ui.activities.knowledge.KnowledgeMenuActivity;
import com.privobex.fawjf.sdk.ui.activities.knowledge.KnowledgeSchemeDetailActivity;
import com.privobex.fawjf.sdk.ui.activities.knowledge.KnowledgeWebBookActivity;
import com.privobex.fawjf.sdk.widget.shot.ShotYQRewriteOfflineActivity;

import java.util.Map;

public class SdkRouterInitializer implements RouterInitializer {

    static {
        // Runs once, when the JVM first initializes this class. Until then none of these routes
        // are registered, so some other code has to load the class first.
        Router.register(new SdkRouterInitializer());
    }

    /**
     * Entries are written with Map.put, which replaces any value already stored under a key.
     * StrategyAuxiliaryDiagnosisRouterInitializer also puts app$home and detection$menu$vehicle,
     * so if both initializers fill one map, the class written last is the one those keys open.
     */
    @Override
    public void init(Map<String, Class<? extends Activity>> routerMap) {
        routerMap.put("detection$diagnosis$dtc_info",DtcInfoActivity.class);
        routerMap.put("detection$one_key$dtc_item",DtcItemActivity.class);

        // Both app$home and detection$menu$vehicle open VehicleDiagnoseActivity, so either string
        // reaches the same screen.
        routerMap.put("app$home", VehicleDiagnoseActivity.class);
        routerMap.put("detection$menu$vehicle", VehicleDiagnoseActivity.class);
        routerMap.put("diagnosis$battery_param",BatteryParamActivity.class);
        routerMap.put("detection$diagnosis$can_bus", CanBusActivity.class);
        routerMap.put("diagnosis$battery_param_yq",BatteryActivity.class);
        routerMap.put("diagnosis$car_param",CarBatteryParamActivity.class);
        routerMap.put("diagnosis$advance_detection",AdvanceDetectionActivity.class);

        // Both detection$remote and user$expert_list lead to ExpertUserListActivity.
        routerMap.put("detection$remote", ExpertUserListActivity.class);
        routerMap.put("user$expert_list",ExpertUserListActivity.class);
        routerMap.put("detection$diagnosis$vehicle",VehicleDiagnosisPageMenuActivity.class);
        routerMap.put("diagnosis$can_stitch_config",StitchConfigActivity.class);

        // 知识库相关入口
        routerMap.put("knowledge_dtc_detail", KnowledgeDtcDetailActivity.class);
        routerMap.put("knowledge_query", KnowledgeInfoQueryActivity.class);
        routerMap.put("knowledge_web_book", KnowledgeWebBookActivity.class);
        // app$comm_web_view reuses KnowledgeWebBookActivity, the same class that
        // knowledge_web_book opens.
        routerMap.put("app$comm_web_view", KnowledgeWebBookActivity.class);
        routerMap.put("repository$home_page",KnowledgeMenuActivity.class);

        routerMap.put("knowledge_list",KnowledgeInfoListActivity.class);
        routerMap.put("knowledge_scheme_detail",KnowledgeSchemeDetailActivity.class);

        // 地址
        routerMap.put("LOCATION", LocationActivity.class);

        // Keys need not use the dollar-separated form: LOCATION and BatteryDetailInfo are plain
        // strings and match only when spelled exactly.
        routerMap.put("detection$connect$vehicle",VehicleEcuSwitchActivity.class);
        routerMap.put("BatteryDetailInfo",BatteryDetailInfoActivity.class);

        routerMap.put("detection$rewrite$eol_offline",ShotYQRewriteOfflineActivity.class);
    }

}
