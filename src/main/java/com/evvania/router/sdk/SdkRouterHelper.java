/*
 * Offers static factory methods for this package's route helpers, one per screen, so callers start
 * every launch from a single entry point. Each method builds a new helper, and that helper's
 * constructor fixes the route key. The key then selects an activity through the entries
 * SdkRouterInitializer writes into its route map. For example, getLocationActivityHelper yields a
 * helper for the key LOCATION, and that map sends LOCATION to LocationActivity.
 */
package com.evvania.router.sdk;

/**
 * Holds no state of its own: every factory returns a fresh instance, so a value set on one helper
 * never appears on the helper from another call.
 */
public class SdkRouterHelper {

    public static DtcInfoActivityHelper getDtcInfoActivityHelper() {
        return new DtcInfoActivityHelper();
    }

    public static DtcItemActivityHelper getDtcItemActivityHelper() {
        return new DtcItemActivityHelper();
    }

    public static VehicleDiagnoseActivityHelper getVehicleDiagnoseActivityHelper(){
        return new VehicleDiagnoseActivityHelper();
    }

    /**
     * Battery screens have three helpers with distinct keys: this one uses
     * diagnosis$battery_param, BatteryActivityHelper uses diagnosis$battery_param_yq and
     * CarBatteryParamActivityHelper uses diagnosis$car_param, and each key opens a different
     * activity.
     */
    public static BatteryParamActivityHelper getBatteryParamActivityHelper(){
        return new BatteryParamActivityHelper();
    }

    public static CanBusActivityHelper getCanBusActivityHelper(){
        return new CanBusActivityHelper();
    }

    public static BatteryActivityHelper getBatteryActivityHelper(){
        return new BatteryActivityHelper();
    }

    public static CarBatteryParamActivityHelper getCarBatteryParamActivityHelper(){
        return new CarBatteryParamActivityHelper();
    }

    public static AdvanceDetectionActivityHelper getAdvanceDetectionActivityHelper(){
        return new AdvanceDetectionActivityHelper();
    }

    public static ExpertUserListActivityHelper getExpertUserListActivityHelper(){
        return new ExpertUserListActivityHelper();
    }

    public static VehicleDiagnosisPageMenuActivityHelper getVehicleDiagnosisPageMenuActivityHelper(){
        return new VehicleDiagnosisPageMenuActivityHelper();
    }

    public static StitchConfigActivityHelper getStitchConfigActivityHelper(){
        return new StitchConfigActivityHelper();
    }

    public static KnowledgeDtcDetailActivityHelper getKnowledgeDtcDetailActivityHelper(){
        return new KnowledgeDtcDetailActivityHelper();
    }

    public static KnowledgeInfoQueryActivityHelper getKnowledgeInfoQueryActivityHelper(){
        return new KnowledgeInfoQueryActivityHelper();
    }

    public static KnowledgeWebBookActivityHelper getKnowledgeWebBookActivityHelper(){
        return new KnowledgeWebBookActivityHelper();
    }

    public static KnowledgeMenuActivityHelper getKnowledgeMenuActivityHelper(){
        return new KnowledgeMenuActivityHelper();
    }

    public static KnowledgeInfoListActivityHelper getKnowledgeInfoListActivityHelper(){
        return new KnowledgeInfoListActivityHelper();
    }

    public static KnowledgeSchemeDetailActivityHelper getKnowledgeSchemeDetailActivityHelper(){
        return new KnowledgeSchemeDetailActivityHelper();
    }

    /**
     * The helper's key LOCATION has to match the initializer entry exactly, because map keys are
     * compared with String.equals and that comparison is case-sensitive.
     */
    public static LocationActivityHelper getLocationActivityHelper(){
        return new LocationActivityHelper();
    }

    public static VehicleEcuSwitchActivityHelper getVehicleEcuSwitchActivityHelper(){
        return new VehicleEcuSwitchActivityHelper();
    }

    public static BatteryDetailInfoActivityHelper getBatteryDetailInfoActivityHelper(){
        return new BatteryDetailInfoActivityHelper();
    }

    /**
     * The activity lives in the widget.shot package, not in ui.activities like the others, but its
     * helper sits here all the same, under the key detection$rewrite$eol_offline.
     */
    public static ShotYQRewriteOfflineActivityHelper getShotYQRewriteOfflineActivityHelper(){
        return new ShotYQRewriteOfflineActivityHelper();
    }

}
