/*
 * Binds the route key diagnosis$car_param, which SdkRouterInitializer maps to
 * CarBatteryParamActivity, to a launch helper without extra arguments.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  action: 整车网关电池检测页面
 *  path: com.privobex.fawjf.sdk.ui.activities.CarBatteryParamActivity
 */
public class CarBatteryParamActivityHelper extends ActivityHelper {

    public CarBatteryParamActivityHelper() {
        super("diagnosis$car_param");
    }

}
