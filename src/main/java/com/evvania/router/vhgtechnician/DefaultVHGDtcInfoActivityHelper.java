/*
 * Carries the route key detection$diagnosis$dtc_info, which VHGTechnicianRouterInitializer maps to
 * DefaultVHGDtcInfoActivity, and adds no arguments.
 */
package com.evvania.router.vhgtechnician;

import com.evvania.router.ActivityHelper;

public class DefaultVHGDtcInfoActivityHelper extends ActivityHelper {
    public DefaultVHGDtcInfoActivityHelper() {
        super("detection$diagnosis$dtc_info");
    }}
