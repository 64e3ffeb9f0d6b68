/*
 * Binds the route key diagnosis$battery_param, which SdkRouterInitializer maps to
 * BatteryParamActivity, to a launch helper.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.privobex.fawjf.sdk.ui.activities.BatteryParamActivity
 */
public class BatteryParamActivityHelper extends ActivityHelper {

    public BatteryParamActivityHelper() {
        super("diagnosis$battery_param");
    }

}
