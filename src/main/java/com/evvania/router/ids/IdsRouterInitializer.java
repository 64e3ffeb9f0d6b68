/*
 * Fills a caller-supplied map from route key to Activity class for the ids screens. It also
 * registers itself with Router when the class is initialized. The keys are the same strings the
 * helper classes in this package pass to ActivityHelper, so a helper built for a key corresponds
 * to the activity stored here under that key. Here the map is only written, never read or cleared.
 */
package com.evvania.router.ids;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.privobex.fawjf.ids.ui.activities.BrushWritingHomeActivity;
import com.privobex.fawjf.ids.ui.activities.DynamicTestMonitorActivity;
import com.privobex.fawjf.ids.ui.activities.RemoteStatusDialogActivity;
import com.privobex.fawjf.ids.ui.activities.SdkConnectActivity;
import com.privobex.fawjf.ids.ui.activities.SdkTerminalTipsActivity;
import com.privobex.fawjf.ids.ui.activities.VehicleEcuSwitchActivity;
import com.privobex.fawjf.ids.ui.activities.remote.RemoteDiagnoseRecordActivity;
import com.privobex.fawjf.ids.ui.activities.rewrite.FotaRewriteApplyActivity;
import com.privobex.fawjf.ids.ui.activities.rewrite.FotaRewriteDetailActivity;
import com.privobex.fawjf.ids.ui.activities.rewrite.YQRewriteApplyActivity;
import com.privobex.fawjf.ids.ui.activities.rewrite.YQRewriteApplyResultDetailActivity;
import com.privobex.fawjf.ids.ui.activities.rewrite.YQRewriteApplyResultListActivity;
import com.privobex.fawjf.ids.ui.activities.rewrite.YQRewriteNotSupportActivity;
import com.privobex.fawjf.ids.ui.activities.rewrite.YQRewriteOfflineActivity;
import com.privobex.fawjf.ids.ui.activities.rewrite.YQRewritePkgCacheListActivity;
import com.privobex.fawjf.ids.ui.activities.rewrite.YQRewritePkgDetailActivity;
import com.privobex.fawjf.ids.ui.activities.vci.VCIBrushingListActivity;
import com.privobex.fawjf.ids.ui.activities.vci.VCIConsumerLoanFlagActivity;
import com.privobex.fawjf.ids.ui.activities.vci.VCIOnlineBrushingActivity;
import com.privobex.fawjf.ids.ui.activities.vci.VCIRegularBrushingDetailActivity;
import com.privobex.fawjf.ids.ui.activities.vci.VCISpecialApplyResultDetailActivity;
import com.privobex.fawjf.ids.ui.activities.vci.VCISpecialApplyResultListActivity;
import com.privobex.fawjf.ids.ui.activities.vci.VCISpecialBrushApplyActivity;
import com.privobex.fawjf.ids.ui.activities.vci.VCISpecialBrushingDetailActivity;

import java.util.Map;

public class IdsRouterInitializer implements RouterInitializer {
    /**
     * Each put replaces any class already stored under the same key, so a duplicate key, whether
     * written here or by another writer of the map, leaves only the last class. The map is used as
     * given with no null check, so a null map fails at the first put.
     */
    @Override
    public void init(Map<String, Class<? extends Activity>> activityMap) {
        // 远程诊断模块-动态监测界面
        activityMap.put("detection$diagnosis$dynamic_test_monitor", DynamicTestMonitorActivity.class);
        // 远程诊断模块-远程诊断记录列表界面
        activityMap.put("remote_diagnose_record", RemoteDiagnoseRecordActivity.class);
        // 远程诊断模块-远程诊断专家端状态提示对话框
        activityMap.put("remote$status", RemoteStatusDialogActivity.class);

        // 远程诊断模块-FOTA改写申请
        activityMap.put("rewrite_fota_apply", FotaRewriteApplyActivity.class);
        // 远程诊断模块-FOTA改写详情
        activityMap.put("rewrite_fota_detail", FotaRewriteDetailActivity.class);

        /**************************************************** 元器改写 ****************************************************/
        activityMap.put("rewrite_apply", YQRewriteApplyActivity.class);
        activityMap.put("rewrite_apply_result_detail", YQRewriteApplyResultDetailActivity.class);
        activityMap.put("rewrite_apply_result_list", YQRewriteApplyResultListActivity.class);
        activityMap.put("rewrite_not_support", YQRewriteNotSupportActivity.class);
        // Keys do not follow class names: detection$rewrite$eol_offline opens
        // YQRewriteOfflineActivity and detection$rewrite$vehicle opens
        // YQRewritePkgCacheListActivity. These are the same strings their helpers pass.
        activityMap.put("detection$rewrite$eol_offline", YQRewriteOfflineActivity.class);
        activityMap.put("detection$rewrite$vehicle", YQRewritePkgCacheListActivity.class);
        activityMap.put("rewrite_pkg_detail", YQRewritePkgDetailActivity.class);

        activityMap.put("sdk_connect", SdkConnectActivity.class);
        activityMap.put("sdk_tips", SdkTerminalTipsActivity.class);
        // Same key VehicleEcuSwitchActivityHelper passes to its superclass; renaming either side
        // alone breaks the link.
        activityMap.put("detection$connect$vehicle", VehicleEcuSwitchActivity.class);

        // 刷写 (VCI) pages, opened by the names of their @RouterName / YQRoutingTable
        activityMap.put("brush_writing_home", BrushWritingHomeActivity.class);
        activityMap.put("vci_online_brush", VCIOnlineBrushingActivity.class);
        activityMap.put("vci_special_brush_list", VCIBrushingListActivity.class);
        activityMap.put("vci_special_brush_apply", VCISpecialBrushApplyActivity.class);
        activityMap.put("vci_special_brushing_detail", VCISpecialBrushingDetailActivity.class);
        activityMap.put("vci_regular_brushing_detail", VCIRegularBrushingDetailActivity.class);
        activityMap.put("vci_special_apply_result_list", VCISpecialApplyResultListActivity.class);
        activityMap.put("vci_special_apply_result_detail", VCISpecialApplyResultDetailActivity.class);
        // Unlike the other vci_ keys, this one keeps the activity suffix, so lookups must use the
        // full vci_consumer_loan_flag_activity string.
        activityMap.put("vci_consumer_loan_flag_activity", VCIConsumerLoanFlagActivity.class);
    }

    static {
        // Runs once, when the JVM first initializes this class, passing a new instance to
        // Router.register. Until something triggers that initialization, none of these keys are
        // registered through this class.
        Router.register(new IdsRouterInitializer());
    }
}
