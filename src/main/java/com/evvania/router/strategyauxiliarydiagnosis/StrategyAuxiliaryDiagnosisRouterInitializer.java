/*
 * Writes the auxiliary-diagnosis screens into the route map passed to init, pairing each string
 * key with the activity class that a launch under it opens. A static initializer registers one
 * instance with Router, and init is where the entries are written. Several keys point at the same
 * activity and act as aliases. The helper classes in this package build their launches from these
 * same strings.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.CommWebViewActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListDetailsActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisQueryActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxEcuConnectActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxHomePageActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxModelInfoListActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultCommLazyWebViewActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDtcInfoSolutionListActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDiagnosticKnowledgeQueryActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDtcNewItemActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultIntelligentInspectionListActivity;

import java.util.Map;

public class StrategyAuxiliaryDiagnosisRouterInitializer implements RouterInitializer {

    static {
        // Runs only when the JVM first initializes this class, so these routes stay absent until
        // some other code loads it.
        Router.register(new StrategyAuxiliaryDiagnosisRouterInitializer());
    }

    /**
     * Uses Map.put, which replaces any value already stored under a key. SdkRouterInitializer also
     * puts detection$menu$vehicle and app$home, so if both initializers fill one map, the class
     * written last is the one those keys open.
     */
    @Override
    public void init(Map<String, Class<? extends Activity>> routerMap) {
        // region module strategyauxiliarydiagnosis action
        routerMap.put("app$auxiliary_diagnosis_comm_webview", CommWebViewActivity.class);
        // detection$menu and detection$menu$vehicle both lead to DefaultAuxDetectionMenuActivity.
        routerMap.put("detection$menu", DefaultAuxDetectionMenuActivity.class);
        routerMap.put("detection$menu$vehicle", DefaultAuxDetectionMenuActivity.class);
        // The float-window key used by DefaultAuxDiagnosisActivityHelper and
        // app$auxiliary_diagnosis_detail both open DefaultAuxDiagnosisActivity.
        routerMap.put("diagnosis_float_window$auxiliary_diagnosis", DefaultAuxDiagnosisActivity.class);
        routerMap.put("app$auxiliary_diagnosis_detail", DefaultAuxDiagnosisActivity.class);
        routerMap.put("app$auxiliary_diagnosis_list", DefaultAuxDiagnosisListActivity.class);
        routerMap.put("app$auxiliary_diagnosis_list_details", DefaultAuxDiagnosisListDetailsActivity.class);
        routerMap.put("app$auxiliary_diagnosis_query", DefaultAuxDiagnosisQueryActivity.class);
        routerMap.put("detection$menu$assembly", DefaultAuxEcuConnectActivity.class);
        routerMap.put("app$home", DefaultAuxHomePageActivity.class);
        routerMap.put("app$model_info", DefaultAuxModelInfoListActivity.class);
        routerMap.put("app$lazy_comm_web_view", DefaultCommLazyWebViewActivity.class);
        // Unlike most keys here, this one is upper case with underscores, and only an exact match
        // finds it.
        routerMap.put("AUXILIARY_DIAGNOSIS_PARTS_LIST", DefaultDtcInfoSolutionListActivity.class);
        // This key differs from SdkRouterInitializer's detection$one_key$dtc_item and
        // detection$diagnosis$dtc_info, so those keys open other activities.
        routerMap.put("detection$diagnosis$dtc_item", DefaultDtcNewItemActivity.class);
        // The pages DefaultDiagnosticKnowledgeQueryActivityHelper and
        // DefaultIntelligentInspectionListActivityHelper open.
        routerMap.put("app$auxiliary_diagnosis", DefaultDiagnosticKnowledgeQueryActivity.class);
        routerMap.put("app$intelligent_inspection_list", DefaultIntelligentInspectionListActivity.class);
        // endregion
    }

}
