/*
 * ActivityHelper fixed to the key IdsRouterInitializer maps to VehicleEcuSwitchActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class VehicleEcuSwitchActivityHelper extends ActivityHelper {

    public VehicleEcuSwitchActivityHelper() {
        super("detection$connect$vehicle");
    }
}
