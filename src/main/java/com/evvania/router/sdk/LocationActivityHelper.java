/*
 * Launch helper for the upper-case route key LOCATION, which SdkRouterInitializer maps to
 * LocationActivity.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.privobex.fawjf.sdk.ui.activities.LocationActivity
 */
public class LocationActivityHelper extends ActivityHelper {

    public LocationActivityHelper() {
        super("LOCATION");
    }

}
