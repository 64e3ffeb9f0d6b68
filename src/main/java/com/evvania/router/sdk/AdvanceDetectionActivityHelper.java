/*
 * Binds the route key diagnosis$advance_detection, which SdkRouterInitializer maps to
 * AdvanceDetectionActivity, to a launch helper.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

/**
 *  path: com.privobex.fawjf.sdk.ui.activities.AdvanceDetectionActivity
 */
public class AdvanceDetectionActivityHelper extends ActivityHelper {

    public AdvanceDetectionActivityHelper() {
        super("diagnosis$advance_detection");
    }

}
