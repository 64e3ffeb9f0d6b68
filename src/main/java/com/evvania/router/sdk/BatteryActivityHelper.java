/*
 * Binds the route key diagnosis$battery_param_yq, which SdkRouterInitializer maps to
 * BatteryActivity, to a launch helper.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  action: 动力蓄电池检测页面
 *  path: com.privobex.fawjf.sdk.ui.activities.BatteryActivity
 */
public class BatteryActivityHelper extends ActivityHelper {

    public BatteryActivityHelper() {
        super("diagnosis$battery_param_yq");
    }

}
