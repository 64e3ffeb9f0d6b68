/*
 * Offers static factories that each return a new ActivityHelper subclass preset with one route
 * key. That key is the same literal IdsRouterInitializer uses to bind it to an activity class. The
 * helpers and the initializer share nothing but those strings, so editing a key on one side alone
 * breaks the pairing between a helper and its activity.
 */
package com.evvania.router.ids;

public class IdsRouterHelper {

    //远程诊断模块-动态监测界面
    public static DynamicTestMonitorActivityHelper getDynamicTestMonitorActivityHelper() {
        return new DynamicTestMonitorActivityHelper();
    }
    //远程诊断模块-远程诊断记录列表界面
    public static RemoteDiagnoseRecordActivityHelper getRemoteDiagnoseRecordActivityHelper() {
        return new RemoteDiagnoseRecordActivityHelper();
    }

    //远程诊断模块-远程诊断专家端状态提示对话框
    public static RemoteStatusDialogActivityHelper getRemoteStatusDialogActivityHelper() {
        // A new instance per call keeps values set through withTitle, withMessage or
        // withIsNeedReLogin on one helper from reaching the next caller.
        return new RemoteStatusDialogActivityHelper();
    }

    //远程诊断模块-FOTA改写申请
    public static FotaRewriteApplyActivityHelper getFotaRewriteApplyActivityHelper() {
        return new FotaRewriteApplyActivityHelper();
    }

    //远程诊断模块-FOTA改写详情
    public static FotaRewriteDetailActivityHelper getFotaRewriteDetailActivityHelper() {
        return new FotaRewriteDetailActivityHelper();
    }

    /**************************************************** 元器改写 ****************************************************/
    public static YQRewriteApplyActivityHelper getYQRewriteApplyActivityHelper() {
        return new YQRewriteApplyActivityHelper();
    }
    public static YQRewriteApplyResultDetailActivityHelper getYQRewriteApplyResultDetailActivityHelper() {
        return new YQRewriteApplyResultDetailActivityHelper();
    }
    public static YQRewriteApplyResultListActivityHelper getYQRewriteApplyResultListActivityHelper() {
        return new YQRewriteApplyResultListActivityHelper();
    }
    public static YQRewriteNotSupportActivityHelper getYQRewriteNotSupportActivityHelper() {
        return new YQRewriteNotSupportActivityHelper();
    }
    public static YQRewriteOfflineActivityHelper getYQRewriteOfflineActivityHelper() {
        return new YQRewriteOfflineActivityHelper();
    }
    public static YQRewritePkgCacheListActivityHelper getYQRewritePkgCacheListActivityHelper() {
        return new YQRewritePkgCacheListActivityHelper();
    }
    public static YQRewritePkgDetailActivityHelper getYQRewritePkgDetailActivityHelper() {
        return new YQRewritePkgDetailActivityHelper();
    }

    public static SdkConnectActivityHelper getSdkConnectActivityHelper() {
        return new SdkConnectActivityHelper();
    }

    public static SdkTerminalTipsActivityHelper getSdkTerminalTipsActivityHelper() {
        return new SdkTerminalTipsActivityHelper();
    }

    /**
     * Returns the helper for detection$connect$vehicle, which the initializer binds to
     * VehicleEcuSwitchActivity.
     */
    public static VehicleEcuSwitchActivityHelper getVehicleEcuSwitchActivityHelper() {
        return new VehicleEcuSwitchActivityHelper();
    }

}
