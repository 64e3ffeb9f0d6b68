/*
 * ActivityHelper fixed to the route key that IdsRouterInitializer maps to
 * DynamicTestMonitorActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class DynamicTestMonitorActivityHelper extends ActivityHelper {
    public DynamicTestMonitorActivityHelper() {
        super("detection$diagnosis$dynamic_test_monitor");
    }
}
