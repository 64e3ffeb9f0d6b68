/*
 * Launch helper for the route key detection$connect$vehicle, which SdkRouterInitializer maps to
 * VehicleEcuSwitchActivity.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.privobex.fawjf.sdk.ui.activities.VehicleEcuSwitchActivity
 */
public class VehicleEcuSwitchActivityHelper extends ActivityHelper {

    public VehicleEcuSwitchActivityHelper() {
        super("detection$connect$vehicle");
    }

}
