/*
 * Supplies the routing table for the VHG technician screens. A static block registers one instance
 * with Router when the class is initialized, and init fills the caller's map from route key to
 * activity class. The eight keys match, one for one, the strings the eight VHG helpers pass to
 * their base class.
 */
package com.evvania.router.vhgtechnician;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGBasicInfoActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGCanBusActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGCodeInfoActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGConnectActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGDtcInfoActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGDynamicTestActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGIniInfoActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGParameterTestActivity;

import java.util.Map;

public class VHGTechnicianRouterInitializer implements RouterInitializer {
    static {
        // A static initializer runs once, when the class is initialized, so this registration
        // happens only if something loads this class.
        Router.register(new VHGTechnicianRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> activities) {
        // If the map already holds one of these keys, put replaces the old class. For example,
        // after this method runs, app$car_box_connect resolves to DefaultVHGConnectActivity.
        activities.put("detection$diagnosis$basic_info", DefaultVHGBasicInfoActivity.class);
        activities.put("detection$diagnosis$can_bus", DefaultVHGCanBusActivity.class);
        activities.put("detection$diagnosis$code_info", DefaultVHGCodeInfoActivity.class);
        activities.put("app$car_box_connect", DefaultVHGConnectActivity.class);
        activities.put("detection$diagnosis$dtc_info", DefaultVHGDtcInfoActivity.class);
        activities.put("detection$diagnosis$dynamic_test", DefaultVHGDynamicTestActivity.class);
        activities.put("detection$diagnosis$ini_info", DefaultVHGIniInfoActivity.class);
        activities.put("detection$diagnosis$parameter_test", DefaultVHGParameterTestActivity.class);
    }
}
