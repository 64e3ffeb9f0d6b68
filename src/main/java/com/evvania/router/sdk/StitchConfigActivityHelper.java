/*
 * Launch helper for the route key diagnosis$can_stitch_config, which SdkRouterInitializer maps to
 * StitchConfigActivity.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.privobex.fawjf.sdk.ui.activities.StitchConfigActivity
 */
public class StitchConfigActivityHelper extends ActivityHelper {

    public StitchConfigActivityHelper() {
        super("diagnosis$can_stitch_config");
    }

}
