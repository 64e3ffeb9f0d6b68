/*
 * Launch helper for the route key detection$diagnosis$can_bus, which SdkRouterInitializer maps to
 * CanBusActivity.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.privobex.fawjf.sdk.ui.activities.CanBusActivity
 */
public class CanBusActivityHelper extends ActivityHelper {

    public CanBusActivityHelper() {
        super("detection$diagnosis$can_bus");
    }

}
