/*
 * Contributes the strategy-core screens to the router: a static initializer registers one instance
 * with Router, and init later fills the caller's map from string route keys to Activity classes.
 * Keys are segments joined by '$', and several keys share one class, so different routes open the
 * same screen. init only writes into the map it is given and never reads or clears earlier
 * entries. Because Map.put replaces any existing value, a key that another initializer also writes
 * ends up with whichever class was put last.
 */
package com.evvania.router.strategycore;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.strategy.core.modules.feedback.ui.DefaultQuestionFeedbackActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryHomePageActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryImageActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryItemDetailActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryPdfActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryVideoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultCommWebViewActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultPlayBackActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCarInfoFormActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCheckActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyReportActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.app.DefaultAboutActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultVehicleEcuSwitchActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly.DefaultAssemblyDetectionPageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCodeInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf.DefaultDpfActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf.DefaultDpfParameterTemplateActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolFilePickerActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteOfflineActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleRewritePageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo.DefaultOBDInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteParticipantStatusDialogActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteStatusDialogActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.stitch.DefaultStitchCanActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.stitch.DefaultStitchKActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.template.DefaultOnlineTemplatePreviewActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.template.DefaultParameterTemplateActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.template.DefaultParameterTemplateEditActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.upgrade.DefaultUpgradeMenuDialogActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultExpertUserDetailActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultExpertUserListActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserLoginActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserUpdatePasswordActivity;

import java.util.Map;

/**
 * Holds no state, and every call to init writes the same fixed set of entries, so calling it twice
 * on one map leaves the map unchanged.
 */
public class StrategyCoreRouterInitializer implements RouterInitializer {

    static {
        // Runs once, when the JVM initializes this class, so these routes are offered to Router
        // only after something triggers that initialization; merely naming
        // StrategyCoreRouterInitializer.class does not run it.
        Router.register(new StrategyCoreRouterInitializer());
    }

    /**
     * The map must be non-null and writable, otherwise the first put throws. Entries are added in
     * place and nothing is returned, so the caller sees the routes only through its own map
     * reference.
     */
    @Override
    public void init(Map<String, Class<? extends Activity>> map) {
        map.put("app$feed_back", DefaultQuestionFeedbackActivity.class);
        map.put("repository$home_page", DefaultRepositoryHomePageActivity.class);
        map.put("repository$image", DefaultRepositoryImageActivity.class);
        map.put("repository$item_detail", DefaultRepositoryItemDetailActivity.class);
        map.put("repository$pdf", DefaultRepositoryPdfActivity.class);
        map.put("repository$video", DefaultRepositoryVideoActivity.class);
        // This key is also written by StrategyTechnicianRouterInitializer with a different class,
        // as are detection$diagnosis$can_bus, both assembly keys, detection$menu$vehicle and both
        // dtc_item keys below. The screen these keys open therefore depends on which init runs
        // last.
        map.put("detection$annual_survey", AnnualSurveyCarInfoFormActivity.class);
        map.put("detection$annual_survey_check", AnnualSurveyCheckActivity.class);
        map.put("detection$annual_survey_report", AnnualSurveyReportActivity.class);
        map.put("app$about", DefaultAboutActivity.class);
        map.put("app$comm_web_view", DefaultCommWebViewActivity.class);
        map.put("app$home", DefaultHomePageActivity.class);
        map.put("app$play_back", DefaultPlayBackActivity.class);
        map.put("app$splash", DefaultSplashActivity.class);
        // Diagnosis and rewrite assembly keys map to the same activity class, so changing or
        // removing one entry does not affect the other route.
        map.put("detection$diagnosis$assembly", DefaultAssemblyDetectionPageMenuActivity.class);
        map.put("detection$rewrite$assembly", DefaultAssemblyDetectionPageMenuActivity.class);
        map.put("detection$menu$vehicle", DefaultDetectionMenuActivity.class);
        map.put("detection$connect$vehicle", DefaultVehicleEcuSwitchActivity.class);
        map.put("detection$diagnosis$basic_info", DefaultBasicInfoActivity.class);
        map.put("detection$diagnosis$can_bus", DefaultCanBusActivity.class);
        map.put("detection$diagnosis$code_info", DefaultCodeInfoActivity.class);
        map.put("detection$diagnosis$dtc_info", DefaultDtcInfoActivity.class);
        // DefaultClientDtcItemActivityHelper builds requests for this key, so its id and flag
        // reach whichever class is registered here last: this one or the technician's
        // DefaultClientDtcItemActivity.
        map.put("detection$diagnosis$dtc_item", DefaultDtcItemActivity.class);
        map.put("detection$diagnosis$dynamic_test", DefaultDynamicTestActivity.class);
        map.put("detection$diagnosis$dynamic_test_monitor", DefaultDynamicTestMonitorActivity.class);
        map.put("detection$diagnosis$ini_info", DefaultIniInfoActivity.class);
        map.put("detection$diagnosis$parameter_test", DefaultParameterTestActivity.class);
        map.put("detection$diagnosis$parameter_test_monitor", DefaultParameterTestMonitorActivity.class);
        map.put("detection$diagnosis$dpf", DefaultDpfActivity.class);
        map.put("detection$diagnosis$dpf_parameter", DefaultDpfParameterTemplateActivity.class);
        map.put("detection$one_key", DefaultOneKeyDiagnoseActivity.class);
        map.put("detection$one_key$dtc_info", DefaultVehicleDtcInfoActivity.class);
        map.put("detection$one_key$dtc_item", DefaultVehicleDtcItemActivity.class);
        map.put("detection$rewrite$eol_file_picker", DefaultEolFilePickerActivity.class);
        map.put("detection$rewrite$eol_remote", DefaultEolRewriteActivity.class);
        map.put("detection$rewrite$eol_offline", DefaultEolRewriteOfflineActivity.class);
        // Unlike the assembly pair above, which shares one class, the diagnosis and rewrite
        // vehicle menus are two separate classes.
        map.put("detection$diagnosis$vehicle", DefaultVehicleDiagnosisPageMenuActivity.class);
        map.put("detection$rewrite$vehicle", DefaultVehicleRewritePageMenuActivity.class);
        map.put("detection$obd_info", DefaultOBDInfoActivity.class);
        map.put("remote$calling", DefaultRemoteCallActivity.class);
        map.put("remote$participant_status", DefaultRemoteParticipantStatusDialogActivity.class);
        map.put("remote$status", DefaultRemoteStatusDialogActivity.class);
        // Every other key in this map has a '$'-separated prefix; these two do not, so lookups
        // must use the bare names exactly as written.
        map.put("stitch_can", DefaultStitchCanActivity.class);
        map.put("stitch_k", DefaultStitchKActivity.class);
        map.put("detection$parameter_template_online_preview", DefaultOnlineTemplatePreviewActivity.class);
        map.put("detection$parameter_template", DefaultParameterTemplateActivity.class);
        map.put("detection$parameter_template_edit", DefaultParameterTemplateEditActivity.class);
        // The map accepts any Activity subclass, so dialog-style activities such as this one and
        // the two remote status ones are keyed the same way as full screens.
        map.put("app$upgrade_menu", DefaultUpgradeMenuDialogActivity.class);
        map.put("user$expert_detail", DefaultExpertUserDetailActivity.class);
        // detection$remote and user$expert_list both open the expert list, so the detection flow
        // and the user section reach the same screen by different keys.
        map.put("detection$remote", DefaultExpertUserListActivity.class);
        map.put("user$expert_list", DefaultExpertUserListActivity.class);
        map.put("user$detail", DefaultUserInfoActivity.class);
        map.put("user$login", DefaultUserLoginActivity.class);
        map.put("user$update_password", DefaultUserUpdatePasswordActivity.class);
    }
}
